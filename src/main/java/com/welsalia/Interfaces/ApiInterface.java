/*
 * Retrofit service declaration for the app's backend: each method maps to one relative endpoint
 * path and returns a Call, which sends nothing until the caller executes or enqueues it. The GET
 * methods for phone verification send their arguments as query parameters. Form-encoded POSTs send
 * plain String fields, and multipart POSTs send RequestBody parts for registration, profile
 * updates and invite media. Responses are converted into the Wrapper types, or left as a raw
 * ResponseBody where no wrapper is declared. The base URL and body converters come from the
 * Retrofit instance that creates this interface.
 */
package com.welsalia.Interfaces;

import com.welsalia.Wrapper.AcceptInviteWrapper;
import com.welsalia.Wrapper.DeleteWrapper;
import com.welsalia.Wrapper.FriendLocationInfo;
import com.welsalia.Wrapper.InviteActionWrapper;
import com.welsalia.Wrapper.InviteFullInfoWrapper;
import com.welsalia.Wrapper.InviteResponseWrapper;
import com.welsalia.Wrapper.ReceivedInviteWrapper;
import com.welsalia.Wrapper.SendInviteWrapper;
import com.welsalia.Wrapper.UpdateLocationWrapper;
import com.welsalia.Wrapper.UploadMediaWrapper;
import com.welsalia.Wrapper.UserDetailInfoWrapper;
import com.welsalia.Wrapper.UserDetailWrapper;
import com.welsalia.Wrapper.User_Exists_Wrapper;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The image and video parts carry the filename inside the part name: the escaped quote closes the
 * name in the Content-Disposition header and appends a filename. The server therefore sees a file
 * upload named pp.png, video.mp4 or image.png, whatever the real content is. Each with-image and
 * without-image pair posts to the same path and differs only by the profile_image part. Ids, page
 * numbers and coordinates all travel as text, so callers must format them. Retrofit omits any
 * field or part whose argument is null.
 */
public interface ApiInterface
{
    // user/send_verifytoken?phone_number=&country=&country_code=

    @GET ("user/send_verifytoken")
    Call<ResponseBody> sendVerificationToken
    (
            @Query ("phone_number") String phoneNumber,
            @Query ("country") String country,
            @Query ("country_code") String countryCode
    );


    // user/check_user_exist

    @FormUrlEncoded
    @POST ("user/check_user_exist")
    Call<User_Exists_Wrapper> userExists
    (
            @Field ("user_id") String userId,
            @Field ("phone_number") String phoneNumber
    );


    // user/verification_confirm?phone_number=&otp=&country=&country_code=

    @GET ("user/verification_confirm")
    Call<ResponseBody> verificationConfirm
    (
            @Query ("phone_number") String phoneNumber,
            @Query ("otp") String otp,
            @Query ("country") String country,
            @Query ("country_code") String countryCode
    );


    // user/user_register

    // With out Image

    @Multipart
    @POST ("user/user_register")
    Call<UserDetailWrapper> userRegister
    (
            @Part ("user_id") RequestBody userId,
            @Part ("first_name") RequestBody firstName,
            @Part ("last_name") RequestBody lastName,
            @Part ("country") RequestBody country,
            @Part ("country_code") RequestBody countryCode,
            @Part ("phone_number") RequestBody phoneNumber,
            @Part ("latitude") RequestBody latitude,
            @Part ("longitude") RequestBody longitude,
            @Part ("address") RequestBody address,
            @Part ("device_type") RequestBody deviceType,
            @Part ("device_token") RequestBody deviceToken
    );

    // With Image

    @Multipart
    @POST ("user/user_register")
    Call<UserDetailWrapper> userRegisterWithImage
            (
                    @Part ("user_id") RequestBody userId,
                    @Part ("first_name") RequestBody firstName,
                    @Part ("last_name") RequestBody lastName,
                    @Part ("country") RequestBody country,
                    @Part ("country_code") RequestBody countryCode,
                    @Part ("phone_number") RequestBody phoneNumber,
                    @Part ("latitude") RequestBody latitude,
                    @Part ("longitude") RequestBody longitude,
                    @Part ("address") RequestBody address,
                    @Part ("device_type") RequestBody deviceType,
                    @Part ("device_token") RequestBody deviceToken,
                    @Part ("profile_image\"; filename=\"pp.png\" ") RequestBody profileImage
            );


    // user/update_userdetail


    // Without Image

    @Multipart
    @POST ("user/update_userdetail")
    Call<UserDetailWrapper> userUpdateDetail
            (
                    @Part ("user_id") RequestBody userId,
                    @Part ("first_name") RequestBody firstName,
                    @Part ("last_name") RequestBody lastName,
                    @Part ("country") RequestBody country,
                    @Part ("country_code") RequestBody countryCode,
                    @Part ("phone_number") RequestBody phoneNumber,
                    @Part ("latitude") RequestBody latitude,
                    @Part ("longitude") RequestBody longitude,
                    @Part ("address") RequestBody address,
                    @Part ("device_type") RequestBody deviceType,
                    @Part ("device_token") RequestBody deviceToken
            );

    // With Image

    @Multipart
    @POST ("user/update_userdetail")
    Call<UserDetailWrapper> userUpdateDetailWithImage
            (
                    @Part ("user_id") RequestBody userId,
                    @Part ("first_name") RequestBody firstName,
                    @Part ("last_name") RequestBody lastName,
                    @Part ("country") RequestBody country,
                    @Part ("country_code") RequestBody countryCode,
                    @Part ("phone_number") RequestBody phoneNumber,
                    @Part ("latitude") RequestBody latitude,
                    @Part ("longitude") RequestBody longitude,
                    @Part ("address") RequestBody address,
                    @Part ("device_type") RequestBody deviceType,
                    @Part ("device_token") RequestBody deviceToken,
                    @Part("profile_image\"; filename=\"pp.png\" ") RequestBody profileImage
            );


    // user/update_usertoken

    @FormUrlEncoded
    @POST ("user/update_usertoken")
    Call<ResponseBody> updateUserToken
    (
            @Field ("user_id") String userId,
            @Field ("device_token") String deviceToken,
            @Field ("device_type") String deviceType
    );


    // user/set_userlocation

    @FormUrlEncoded
    @POST ("user/set_userlocation")
    Call<UpdateLocationWrapper> updateUserLocation
    (
            @Field ("user_id") String userId,
            @Field ("latitude") String latitude,
            @Field ("longitude") String longitude,
            @Field ("address") String address
    );


    // user/user_fullinfo

    @FormUrlEncoded
    @POST ("user/user_fullinfo")
    Call<UserDetailInfoWrapper> userFullInfo
    (
            @Field ("user_id") String userId
    );



    // Invite/send_invite

    @FormUrlEncoded
    @POST ("Invite/send_invite")
    Call<InviteResponseWrapper> sendInvie
    (
            @Field ("user_id") String userId,
            @Field ("country") String countryName,
            @Field ("country_code") String countryCode,
            @Field ("phone_number") String phoneNumber,
            @Field ("invite_datetime") String dateTime,
            @Field ("address") String address,
            @Field ("latitude") String latitude,
            @Field ("longitude") String longitude,
            @Field ("message") String message,
            @Field ("media_id") String imageId
    );


    // Upload File

    @Multipart
    @POST ("Invite/upload_invite_media")
    Call<UploadMediaWrapper> uploadInviteMedia
            (
                    @Part ("type") RequestBody type,
                    @Part ("invite_video\"; filename=\"video.mp4\" ") RequestBody videoMedia,
                    @Part ("invite_image\"; filename=\"image.png\" ") RequestBody imageMedia
            );



    // Invite/getallsend_invites

    @FormUrlEncoded
    @POST ("Invite/getallsend_invites")
    Call<SendInviteWrapper> getSendInvites
    (
            @Field ("user_id") String userId,
            @Field ("page_number") String pageNumber
    );



    // Invite/invite_fullinfo

    @FormUrlEncoded
    @POST ("Invite/invite_fullinfo")
    Call<InviteFullInfoWrapper> inviteFullInfo
    (
            @Field ("invite_id") String inviteId
    );



    // recevied/getallrecevied_invites

    @FormUrlEncoded
    @POST ("recevied/getallrecevied_invites")
    Call<ReceivedInviteWrapper> getReceivedInvites
    (
            @Field ("user_id") String userId,
            @Field ("page_number") String pageNumber
    );


    // recevied/delete_receviedinvites

    @FormUrlEncoded
    @POST ("recevied/delete_receviedinvites")
    Call<DeleteWrapper> deleteReceivedInvites
    (
            @Field ("user_id") String userId,
            @Field ("invite_id") String invitesId
    );


    // Invite/delete_sendinvites

    @FormUrlEncoded
    @POST ("Invite/delete_sendinvites")
    Call<DeleteWrapper> deleteSendInvites
    (
            @Field ("user_id") String userId,
            @Field ("invite_id") String invitesId
    );


    // recevied/invite_action

    @FormUrlEncoded
    @POST ("recevied/invite_action")
    Call<InviteActionWrapper> inviteAction
    (
            @Field ("invite_id") String inviteId,
            @Field ("is_compeleted") String isCompleted
    );


    // recevied/accept_inviterequest

    @FormUrlEncoded
    @POST ("recevied/accept_inviterequest")
    Call<AcceptInviteWrapper> acceptInviteRequest
            (
                    @Field ("user_id") String userId,
                    @Field ("invite_id") String invitesId,
                    @Field ("is_accept") String isAccept,
                    @Field ("reason") String reason
            );


    // user/getuser_updatedlocation

    @FormUrlEncoded
    @POST ("user/getuser_updatedlocation")
    Call<FriendLocationInfo> getUserUpdatedLocation
    (
            @Field ("user_id") String userId,
            @Field ("invite_id") String inviteId
    );


}
