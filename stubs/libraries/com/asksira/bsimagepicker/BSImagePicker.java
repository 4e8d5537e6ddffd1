// Stand-in for the BSImagePicker library (not available here): a dialog listing the device's
// images (MediaStore); a tap on one (or "Done" in multi-select) calls back the parent Fragment if
// it implements the listener, else the Activity.
package com.asksira.bsimagepicker;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Each time its view is made, it loads the device's image uris newest first from MediaStore, and
 * finds nothing if that query throws. It lists them with a thumbnail only when the parent Fragment
 * or Activity implements ImageLoaderDelegate. In single mode it dismisses on a tap and passes that
 * uri to the matching listener. In multi mode it dismisses on Done and passes the chosen uris, in
 * the order they were tapped.
 */
public class BSImagePicker extends DialogFragment {

    public interface OnSingleImageSelectedListener {
        void onSingleImageSelected(Uri uri, String tag);
    }

    public interface OnMultiImageSelectedListener {
        void onMultiImageSelected(List<Uri> uriList, String tag);
    }

    public interface ImageLoaderDelegate {
        void loadImage(Uri imageUri, ImageView ivImage);
    }

    private static final String ARG_MULTI = "multi";
    private static final String ARG_MAX = "max";

    private final List<Uri> uris = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final Set<Integer> chosen = new LinkedHashSet<>();

    public static class Builder {
        private boolean multi;
        private int max = Integer.MAX_VALUE;

        /** The authority is for taking photos, which this stand-in does not offer. */
        public Builder(String fileProviderAuthority) {
        }

        public Builder isMultiSelect() {
            multi = true;
            return this;
        }

        public Builder setMaximumMultiSelectCount(int count) {
            max = count;
            return this;
        }

        public BSImagePicker build() {
            Bundle args = new Bundle();
            args.putBoolean(ARG_MULTI, multi);
            args.putInt(ARG_MAX, max);
            BSImagePicker picker = new BSImagePicker();
            picker.setArguments(args);
            return picker;
        }
    }

    /** The parent Fragment if it implements type, else the Activity if it does, else null. */
    private <T> T target(Class<T> type) {
        if (type.isInstance(getParentFragment())) return type.cast(getParentFragment());
        if (type.isInstance(getActivity())) return type.cast(getActivity());
        return null;
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor c = null;
        try {
            c = requireContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
                names.add(c.getString(1));
            }
        } catch (RuntimeException e) {
            // no permission or no media provider: the list stays empty
        } finally {
            if (c != null) c.close();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final boolean multi = getArguments().getBoolean(ARG_MULTI);
        final int max = getArguments().getInt(ARG_MAX, Integer.MAX_VALUE);
        uris.clear();
        names.clear();
        loadImages();
        final float dp = getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(requireContext());
        title.setText(uris.isEmpty() ? "No images found" : "Choose an image");
        title.setTextSize(18);
        title.setPadding((int) (16 * dp), (int) (16 * dp), (int) (16 * dp), (int) (8 * dp));
        root.addView(title);

        final ListView list = new ListView(requireContext());
        final ImageLoaderDelegate loader = target(ImageLoaderDelegate.class);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public Object getItem(int position) {
                return uris.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = (LinearLayout) convertView;
                if (row == null) {
                    row = new LinearLayout(parent.getContext());
                    row.setGravity(Gravity.CENTER_VERTICAL);
                    row.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
                    ImageView iv = new ImageView(parent.getContext());
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    row.addView(iv, new LinearLayout.LayoutParams((int) (64 * dp), (int) (64 * dp)));
                    TextView tv = new TextView(parent.getContext());
                    tv.setPadding((int) (12 * dp), 0, 0, 0);
                    row.addView(tv);
                }
                if (loader != null) loader.loadImage(uris.get(position), (ImageView) row.getChildAt(0));
                ((TextView) row.getChildAt(1)).setText(names.get(position));
                row.setBackgroundColor(chosen.contains(position) ? 0xFFCCE5FF : Color.TRANSPARENT);
                return row;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multi) {
                    OnSingleImageSelectedListener l = target(OnSingleImageSelectedListener.class);
                    dismiss();
                    if (l != null) l.onSingleImageSelected(uris.get(position), getTag());
                    return;
                }
                if (!chosen.remove(position) && chosen.size() < max) chosen.add(position);
                adapter.notifyDataSetChanged();
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        if (multi) {
            Button done = new Button(requireContext());
            done.setText("Done");
            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Uri> picked = new ArrayList<>();
                    for (int i : chosen) picked.add(uris.get(i));
                    OnMultiImageSelectedListener l = target(OnMultiImageSelectedListener.class);
                    dismiss();
                    if (l != null) l.onMultiImageSelected(picked, getTag());
                }
            });
            root.addView(done);
        }
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
