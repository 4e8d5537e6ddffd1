#!/usr/bin/env bash
# Makes R for the app and for each library, and the binary resources that Robolectric reads.
# The libraries' classes.jar are unpacked into the output classes, since Maven puts no AAR on a class path.
set -euo pipefail
out=$1
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$out/classes" "$out/generated-sources/r"
res=() pkgs=()
for file in "$out"/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || unzip -qo "$file" -d "$aar"
  [ -f "$aar/classes.jar" ] && (cd "$out/classes" && unzip -qo "$aar/classes.jar" -x 'META-INF/*')
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  if [ -d "$aar/res" ] && [ -f "$aar/AndroidManifest.xml" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
rm -rf "$out/r-new" && mkdir -p "$out/r-new"
aapt package -f -m -J "$out/r-new" -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" "${res[@]}" --auto-add-overlay --extra-packages "$extra" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$out/resources.ap_"
# ids are inlined where they are used: when R changes, every class of the app compiles again
if ! diff -rq "$out/r-new" "$out/generated-sources/r" >/dev/null 2>&1; then
  rm -rf "$out/generated-sources/r" "$out/classes/com/alredex" "$out/test-classes/com/alredex"
  mv "$out/r-new" "$out/generated-sources/r"
fi
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.alredex
PROPS
