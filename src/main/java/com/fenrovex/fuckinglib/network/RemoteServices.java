/*
 * Declares the server's HTTP API for Retrofit 1. Every method is a form-encoded POST that sends
 * exactly two fields, ver and data, and returns void, so Retrofit runs the request off the calling
 * thread and reports the result through the Callback instead of a return value. The response body
 * arrives typed only as Object, so the callback must inspect its shape itself.
 * RemoteServicesProvider builds the working implementation of this interface, and each path below
 * is appended to the endpoint that provider configures.
 */
package com.fenrovex.fuckinglib.network;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface RemoteServices {
	/**
	 * FormUrlEncoded makes each Field annotation a key=value pair in the request body, so neither
	 * value appears in the URL.
	 */
	@FormUrlEncoded
	@POST("/users/loginUser")
	void login(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/users/activeUser")
	void getSmsCode(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/users/verifyCodeActiveUser")
	void active(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/contents/getStaticPage")
	void getPage(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/users/updateRegisterID")
	void updateRegId(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/app/checkInstall")
	void checkInstall(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/game/logPlayGame")
	void submitScore(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/app/getHistoryGold")
	void getHistory(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/users/getCard")
	void getListCardInfor(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	/**
	 * Posts to the same /app/getHistoryGold path as getHistory, so the two calls differ only in
	 * the ver and data values their callers pass.
	 */
	@FormUrlEncoded
	@POST("/app/getHistoryGold")
	void getHistoryPaging(@Field("ver") String ver,
			@Field("data") String data, Callback<Object> callback);

	@FormUrlEncoded
	@POST("/card/logUserCardExchange")
	void cardExchange(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/card/getCardExchangeHistory")
	void cardExchangeHistory(@Field("ver") String ver,
			@Field("data") String data, Callback<Object> callback);

	@FormUrlEncoded
	@POST("/app/getHomeScreenApp")
	void getHomeScreenApp(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/app/logInstallApp")
	void logInstallApp(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/app/checkLogInstallAppDay")
	void logInstallDayApp(@Field("ver") String ver,
			@Field("data") String data, Callback<Object> callback);

	/**
	 * Posts to /app/earnMore; the method name does not match the path, so search by path when
	 * tracing a server endpoint back to its method.
	 */
	@FormUrlEncoded
	@POST("/app/earnMore")
	void getEarningMore(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/users/syncPackagesUser")
	void syncPackagesUser(@Field("ver") String ver,
			@Field("data") String data, Callback<Object> callback);

	@FormUrlEncoded
	@POST("/contents/getMessages")
	void getMessages(@Field("ver") String ver, @Field("data") String data,
			Callback<Object> callback);

	@FormUrlEncoded
	@POST("/app/getListCampaignForUser")
	void getListCampaign(@Field("ver") String ver,
			@Field("data") String data, Callback<Object> callback);

	/**
	 * Posts to /users/checkVersion, but like every other method here it still takes the ver and
	 * data fields; Retrofit sends both in the form body.
	 */
	@FormUrlEncoded
	@POST("/users/checkVersion")
	void checkVersion(@Field("ver") String ver,
			@Field("data") String data, Callback<Object> callback);

	@FormUrlEncoded
	@POST("/users/logCodeInvite")
	void getCoinBySubmitCode(@Field("ver") String ver,
			@Field("data") String data, Callback<Object> callback);

}
