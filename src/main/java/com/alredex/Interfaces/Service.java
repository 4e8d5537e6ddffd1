/*
 * Declares the Retrofit endpoints the app calls. Each one is a POST to the same /apiV2.php path,
 * so requests differ only by the fields they send and by the model type the response is converted
 * into. Most methods send a caller-built map as URL-encoded form fields. Update_profile and
 * addwhastapporder send multipart bodies instead, so files can travel with the text parts. Each
 * method only builds a Call; nothing goes over the network until the caller runs execute or
 * enqueue on it, and a single Call can be run only once.
 */
package com.alredex.Interfaces;

import com.alredex.Model.ActiviteAddressModel;
import com.alredex.Model.Add_Cart_Model;
import com.alredex.Model.AddressListModel;
import com.alredex.Model.Cart_List_Basket_Model;
import com.alredex.Model.Categories_Model;
import com.alredex.Model.ChangePassModel;
import com.alredex.Model.Change_Password_Model;
import com.alredex.Model.Confirm_Payment_Success_Model;
import com.alredex.Model.Coupon_Apply_Model;
import com.alredex.Model.Delivery_Time_Model;
import com.alredex.Model.ForgetPassModel;
import com.alredex.Model.Get_Support_Subject_Model;
import com.alredex.Model.Get_User_Profile_Model;
import com.alredex.Model.Home_Model;
import com.alredex.Model.My_Order_Model;
import com.alredex.Model.NearByShopModel;
import com.alredex.Model.Notification_Model;
import com.alredex.Model.OTPModel;
import com.alredex.Model.Offers_Model;
import com.alredex.Model.OrderConfirmModel;
import com.alredex.Model.OrderDetail_Model;
import com.alredex.Model.Order_Patment_Confirm;
import com.alredex.Model.Product_Detail_Model;
import com.alredex.Model.Product_ViewPager_Model;
import com.alredex.Model.Resend_OTP_Model;
import com.alredex.Model.Search_Model;
import com.alredex.Model.ShopDetailModel;
import com.alredex.Model.SignInModel;
import com.alredex.Model.SignUpModel;
import com.alredex.Model.SubcatModel;
import com.alredex.Model.Support_Submit_Model;
import com.alredex.Model.UpdateAddressModel;
import com.alredex.Model.Update_Profile_Model;
import com.alredex.Model.User_Referal_Code;
import com.alredex.Model.WhatsappModel;
import com.alredex.Model.WhatsappOrderlist;
import com.alredex.Model.WhatsappdetailModel;
import com.alredex.Model.WishListModel;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit generates the implementation. The leading slash in every path makes it resolve from the
 * host root, so any path segment in the base URL is dropped.
 */
public interface Service {


    /**
     * The caller supplies every form field in the map. Retrofit rejects a null map, or a null key
     * or value inside it, by throwing an exception instead of sending a request.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Categories_Model> getCategories(@FieldMap Map<String, String> postParam);

    /**
     * Uses the same path and encoding as getCategories; only the map contents and the SubcatModel
     * result type tell the two apart.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<SubcatModel> getSubCat(@FieldMap Map<String, String> postParam);

    /**
     * This takes the full field map, not one id.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Product_ViewPager_Model> getProductList(@FieldMap Map<String, String> postParam);

    /**
     * The map is posted unchanged, so any field the server needs must already be in it.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Product_Detail_Model> getProductDetails(@FieldMap Map<String, String> postParam);


    /**
     * Search text goes in as an ordinary form field, and Retrofit URL-encodes its spaces and
     * symbols, so the caller passes it raw.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Search_Model> getSearch(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Notification_Model> getNotification(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Get_Support_Subject_Model> getSupportSubject(@FieldMap() Map<String,String> postParam);

    /**
     * Because of FormUrlEncoded, the support message travels in the request body rather than the
     * URL.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Support_Submit_Model> supportsubmit(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Offers_Model> getOffers(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<User_Referal_Code> getRferalCode(@FieldMap() Map<String,String> postParam);

    /**
     * Like the other map-based calls, the result type alone decides how the reply is parsed.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Home_Model> getHomeData(@FieldMap() Map<String,String> postParam);


    /**
     * Sign-in fields are sent in the form body, not the query string.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<SignInModel> signInApi(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<OTPModel> OTPapi(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<SignUpModel> signUpApi(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Resend_OTP_Model> Resendotp(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<ForgetPassModel> forgetPasswordApi(@FieldMap() Map<String,String> postParam);

    /**
     * Uses the same map-based form post as change_password below, but parses the reply into a
     * different model type.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<ChangePassModel> changePasswordApi(@FieldMap() Map<String,String> postParam);




    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<ShopDetailModel> getShopDetail(@FieldMap() Map<String,String> postParam);


    @Multipart
    @POST("/apiV2.php")
    Call<Update_Profile_Model> Update_profile(@Part MultipartBody.Part user_id,
                                              @Part MultipartBody.Part operation,
                                              @Part MultipartBody.Part user_name,
                                              @Part MultipartBody.Part email,
                                              @Part MultipartBody.Part old_password,
                                              @Part MultipartBody.Part new_password,
                                              @Part MultipartBody.Part c_new_password,
                                              @Part MultipartBody.Part current_email,
                                              @Part MultipartBody.Part profile_photo);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<NearByShopModel> getNearByShop(@FieldMap() Map<String,String> postParam);

    /**
     * The final array lets any number of image parts follow the fixed text parts. Each element
     * becomes its own part, and an empty array sends only the text fields.
     */
    @Multipart
    @POST("/apiV2.php")
    Call<WhatsappModel> addwhastapporder(@Part MultipartBody.Part user_id,
                                         @Part MultipartBody.Part operation,
                                         @Part MultipartBody.Part order_note,
                                         @Part MultipartBody.Part shop_id,
                                         @Part MultipartBody.Part user_name,
                                         @Part MultipartBody.Part user_phone,
                                         @Part MultipartBody.Part tc,
                                         @Part MultipartBody.Part[] product_img_url);

    /**
     * A plain form post, unlike the multipart call that creates these orders.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<WhatsappOrderlist> WhatsappOrderlist(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<WhatsappdetailModel> getWhastappOrderdeatail(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<WishListModel> getWishList(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<AddressListModel> getAddressList(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Cart_List_Basket_Model> getCartList(@FieldMap() Map<String,String> postParam);

    /**
     * Whatever the map holds is what gets added; nothing here checks quantities or ids.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Add_Cart_Model> addCart(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<ActiviteAddressModel> ActiviteAddress(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<UpdateAddressModel> UpdateAddress(@FieldMap() Map<String,String> postParam);

    /**
     * The map holds all the fields for the time-slot request.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Delivery_Time_Model> getTimeSlot(@FieldMap Map<String, String> postParam);



    /**
     * The reply is parsed into Coupon_Apply_Model; the map must carry every field the coupon
     * request needs.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Coupon_Apply_Model> apply_coupon(@FieldMap Map<String, String> postParam);

    /**
     * The reply is read into Order_Patment_Confirm, not Order_Patment_Confirm's success
     * counterpart used by Succeess_Payment_Update.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Order_Patment_Confirm> Confirm_order(@FieldMap Map<String, String> postParam);


    /**
     * Every entry of the map is posted as a form field.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Confirm_Payment_Success_Model> Succeess_Payment_Update(@FieldMap Map<String, String> postParam);


    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Change_Password_Model> change_password(@FieldMap() Map<String,String> postParam);

    /**
     * The deletion reply is read into AddressListModel, the same type getAddressList returns, so
     * both responses share one parsed shape.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<AddressListModel> deleteadddress(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<OrderConfirmModel> getOrderConfirm(@FieldMap() Map<String,String> postParam);


    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<My_Order_Model> getOrderList(@FieldMap() Map<String,String> postParam);

    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<OrderDetail_Model> getOrderDeatils(@FieldMap() Map<String,String> postParam);

    /**
     * The last endpoint; it uses the same form post as the rest.
     */
    @FormUrlEncoded
    @POST("/apiV2.php")
    Call<Get_User_Profile_Model> getProfile(@FieldMap() Map<String,String> postParam);

}
