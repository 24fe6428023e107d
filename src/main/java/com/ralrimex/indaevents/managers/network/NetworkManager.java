/*
 * Wraps the app's mobile backend API in static methods that each build a request, send it
 * asynchronously and return a parsed model through a ResultHandler. Two private helpers, get and
 * post, handle the JSON requests. They join the base url with an endpoint path, add a Language
 * header from the current locale, and add a Bearer token when one is stored under TOKEN. They then
 * unwrap the server envelope: when result is true they pass on the data object, and otherwise they
 * turn message into an exception. Public methods build the body, call a helper, and map the data
 * object to models with the shared Gson instance, while file uploads use their own request code.
 */
package com.ralrimex.indaevents.managers.network;

import android.util.Log;
import android.util.Pair;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralrimex.indaevents.managers.LocaleHelper;
import com.ralrimex.indaevents.managers.SharedPref;
import com.ralrimex.indaevents.models.EventListModel;
import com.ralrimex.indaevents.models.NewsModel;
import com.ralrimex.indaevents.models.NotificationModel;
import com.ralrimex.indaevents.models.UserModel;
import com.ralrimex.indaevents.models.eventModel.EventModel;
import com.ralrimex.indaevents.models.ticketmodel.TicketModel;
import com.ralrimex.indaevents.views.mainActivity.SplashScreenActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManager {

    /**
     * The server address comes from the indaevents.server system property, with a fixed fallback.
     * It is read once when the class loads, so setting the property later has no effect.
     */
    private static final String server = System.getProperty("indaevents.server", "https://app-backend.example");
    private static final String path = "/api/mobile/";
    private static final String version = "v1";
    /**
     * The base address is built once as server plus "/api/mobile/" plus "v1" and has no trailing
     * slash, so every caller adds "/" before the endpoint path.
     */
    private static final String url = server + path + version;

    /**
     * This one Gson instance is shared by all mappers to turn JSON objects into models. Pretty
     * printing only affects serialization, not the fromJson calls made here.
     */
    static Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Overload that passes an empty query string, so the URL is just the base address, a slash and
     * the endpoint path.
     */
    private static void get(Endpoints endpoint, ResultHandler<JSONObject> handler){
        get(endpoint, "", handler);
    }

    /**
     * queryParameters is appended exactly as given after the endpoint path, so the caller must
     * supply its own leading "?" or "/". getEventList and getEvent show both forms.
     */
    private static void get(Endpoints endpoint, String queryParameters, ResultHandler<JSONObject> handler){
        Log.i("INDAT NETWORK","[GET] start: " + endpoint.path);

        // The language code comes from the context exposed by SplashScreenActivity and is sent as
        // the Language header so the server can localize its messages.
        String localeCode = LocaleHelper.getLanguage(SplashScreenActivity.getContext());

        ANRequest.GetRequestBuilder builder = AndroidNetworking.get(url + "/" +endpoint.path + queryParameters)
                .addHeaders("Language", localeCode)
                .addHeaders("Content-Type", "application/json");

        // An empty token, which is also the default when none is stored, means no Authorization
        // header is sent, so login and register can run before a token exists.
        if(!SharedPref.read("TOKEN", "").isEmpty()) builder.addHeaders("Authorization","Bearer "+SharedPref.read("TOKEN", ""));

        // getAsJSONObject runs in the background: this method returns at once and the listener
        // fires later with the response.
        builder.build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("INDAT NETWORK", endpoint.path + " response: " + response);

                        try {
                            // The envelope's result flag decides the branch. If it is missing or
                            // not a boolean, getBoolean throws JSONException, which reaches
                            // onFailure through the catch below.
                            Boolean status = response.getBoolean("result");
                            if(status){ // IF STATUS IS OK
                                // data must be a JSON object. If result is true but data is
                                // absent, JSONException is thrown and the handler gets onFailure
                                // instead of onSuccess.
                                JSONObject jsonData = response.getJSONObject("data");
                                handler.onSuccess(jsonData);
                            }else{
                                // The server's message becomes the exception text, so callers can
                                // show it to the user directly.
                                Exception exception = new Exception(response.getString("message"));
                                Log.i("INDAT NETWORK", endpoint.path + " message: " + exception.getLocalizedMessage());
                                handler.onFailure(exception);
                            }

                        } catch (JSONException e) {
                            Log.i("INDAT NETWORK", endpoint.path + "JSONException: " + e.getLocalizedMessage());
                            handler.onFailure(e);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("INDAT NETWORK", endpoint.path + "anError: " + anError.getLocalizedMessage());
                        // Network failures and responses the library reports as errors arrive here
                        // instead of onResponse, and are passed on unchanged.
                        handler.onFailure(anError);
                    }
                });
    }

    //=== Helper POST REQUEST
    private static void post(Endpoints endpoint, JSONObject bodyData, ResultHandler<JSONObject> objectResultHandler){
        // Overload for callers that want the data object; the string handler is left null.
        post(endpoint, bodyData, objectResultHandler, null);
    }

    /**
     * The object handler takes precedence: if it is non-null it gets the data object, and only
     * otherwise does the string handler get the top-level message. Callers pass null for the
     * handler they don't use.
     */
    private static void post(Endpoints endpoint, JSONObject bodyData, ResultHandler<JSONObject> objectResultHandler, ResultHandler<String> stringResultHandler){
        Log.i("INDAT NETWORK", "[POST] start " + endpoint.path);

        String localeCode = LocaleHelper.getLanguage(SplashScreenActivity.getContext());

        ANRequest.PostRequestBuilder builder = AndroidNetworking.post(url +"/"+endpoint.path)
                .addHeaders("Language", localeCode)
                .addHeaders("Content-Type", "application/json");

        if(!SharedPref.read("TOKEN", "").isEmpty()) builder.addHeaders("Authorization","Bearer "+SharedPref.read("TOKEN", ""));

        // bodyData is sent as the JSON request body exactly as the caller built it.
        builder.addJSONObjectBody(bodyData)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("INDAT", "response: " + response);

                        try {
                            Boolean status = response.getBoolean("result");
                            // On success, the handler that is set decides which field is read.
                            // login gets data, for example, while register, with only a string
                            // handler, gets message.
                            if (status) {
                                if (objectResultHandler != null) {
                                    JSONObject jsonData = response.getJSONObject("data");
                                    objectResultHandler.onSuccess(jsonData);
                                }else if (stringResultHandler != null){
                                    String message = response.getString("message");
                                    stringResultHandler.onSuccess(message);
                                }else{
                                    Exception exception = new Exception("Invalid data handling");
                                    exception.printStackTrace();
                                    Log.i("INDAT NETWORK", endpoint.path + " Exception: " + exception.getLocalizedMessage());
                                }

                            }else{
                                // message is read before the handler check, so a failure envelope
                                // without message throws JSONException and ends in the catch block
                                // below.
                                String message = response.getString("message");
                                Exception exception = new Exception(message);
                                if (objectResultHandler != null){
                                    Log.i("INDAT NETWORK", endpoint.path + " message: " + exception.getLocalizedMessage());
                                    objectResultHandler.onFailure(exception);
                                }else if (stringResultHandler != null){
                                    Log.i("INDAT NETWORK", endpoint.path + " exception: " + exception.getLocalizedMessage());
                                    stringResultHandler.onFailure(exception);
                                }else{
                                    Exception handling = new Exception("Invalid data handling");
                                    handling.printStackTrace();
                                    Log.i("INDAT NETWORK", endpoint.path + " data: " + handling.getLocalizedMessage());
                                }
                            }
                        } catch (JSONException e) {
                            if (objectResultHandler != null) {
                                Log.i("INDAT NETWORK", endpoint.path + " JSONException: " + e.getLocalizedMessage());
                                objectResultHandler.onFailure(e);
                            }else if (stringResultHandler != null){
                                Log.i("INDAT NETWORK", endpoint.path + " e: " + e.getLocalizedMessage());
                                stringResultHandler.onFailure(e);
                            }else{
                                Exception exception = new Exception("Invalid data handling");
                                exception.printStackTrace();
                                Log.i("INDAT NETWORK", endpoint.path + " handling: " + exception.getLocalizedMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        Log.e("INDAT NETWORK", "Error Detail: " + error.getErrorDetail());    // errorDetail
                        Log.e("INDAT NETWORK", "Error Code: " + error.getErrorCode());        // HTTP status code
                        Log.e("INDAT NETWORK", "Error Body: " + error.getErrorBody());        // The body returned by the server
                        Log.e("INDAT NETWORK", "Error Message: " + error.getLocalizedMessage()); // Error message
                        Log.e("INDAT NETWORK", "Error Response: " + error.getResponse()); // The Response object from the request
                        Log.e("INDAT NETWORK", "Error Cause: " + error.getCause());           // The cause of the error
                        Log.e("INDAT NETWORK", "Full Error: " + error);


                        // Transport errors go to the same handler that would have received a
                        // success, by the same object-first precedence.
                        if (objectResultHandler != null){
                            objectResultHandler.onFailure(error);
                        }else if(stringResultHandler != null){
                            stringResultHandler.onFailure(error);
                        }else{
                            Exception exception = new Exception("Invalid data handling");
                            exception.printStackTrace();
                        }
                    }


                });

    }

    // === RUTIN REQUESTS ===
    public static void testConnection(ResultHandler<String> handler){
        // Only the envelope matters here: any response with result true becomes the fixed string
        // "ok", and the data content is ignored.
        NetworkManager.get(Endpoints.TEST_CONNECTION, new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try{
                    handler.onSuccess("ok");
                }catch (Exception e){
                    handler.onFailure(e);
                }

            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }


    // === USER REQUESTS ===

    // LOGIN REQUEST
    public static void login(String email, String pass, ResultHandler<UserModel> handler) {
        // The email and password are put into the body. If put throws, the error is printed and
        // the request is still sent with whatever fields were added.
        JSONObject bodyData = new JSONObject();
        try {
            bodyData.put("email", email);
            bodyData.put("password", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Leaving the string handler unused sends the data object to the mapper below.
        NetworkManager.post(Endpoints.LOGIN, bodyData, new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // The login data holds a user object and a separate token. The token is copied
                    // into the user JSON before mapping so that UserModel carries it.
                    JSONObject userData = data.getJSONObject("user");
                    userData.put("token", data.getString("token"));

                    UserModel user = gson.fromJson(String.valueOf(userData), UserModel.class);

                    handler.onSuccess(user);
                } catch (JSONException e) {
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    //REGISTER REQUEST
    public static void register(JSONObject bodyData, ResultHandler<String> handler){
        // Passing a null object handler sends success through the string branch of post, so the
        // caller receives the server's message.
        NetworkManager.post(Endpoints.REGISTER, bodyData, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    //CHECK USER WITH TOKEN
    public static void checkToken(ResultHandler<UserModel> handler){
        get(Endpoints.CHECK_TOKEN, new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Same response shape as login: the user object is merged with the token field
                    // before Gson mapping.
                    JSONObject dataUser = data.getJSONObject("user");
                    dataUser.put("token", data.getString("token"));
                    UserModel user = gson.fromJson(String.valueOf(dataUser), UserModel.class);
                    handler.onSuccess(user);
                } catch (JSONException e) {
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    // === EVENT REQUESTS ====
    public static void getEventList(ResultHandler<ArrayList<EventListModel>> handler){

        // Asks for one fixed page of at most 50 events, starting at offset 0. No further pages are
        // fetched.
        NetworkManager.get(Endpoints.GET_EVENT, "?limit=50&offset=0", new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONArray jsonArray = data.getJSONArray("events");
                    ArrayList<EventListModel> events = new ArrayList<>();

                    // The size is read once. Any element that is not an object throws
                    // JSONException, and the whole list goes to onFailure instead of a partial
                    // result.
                    for (int i = 0, size = jsonArray.length(); i < size; i++){
                        JSONObject eventData = jsonArray.getJSONObject(i);

                        // Each element is reserialized to text and parsed by Gson into an
                        // EventListModel.
                        EventListModel event = gson.fromJson(String.valueOf(eventData), EventListModel.class);

                        events.add(event);

                    }
                    handler.onSuccess(events);

                } catch (JSONException e) {
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    public static void getEvent(int id, ResultHandler<EventModel> handler){
        // The choice of path segment depends on id. For example, id 12 gives "/12", while 0 or a
        // negative id gives "/actual".
        String parameters = "/" + (id > 0 ? String.valueOf(id) : "actual");

        NetworkManager.get(Endpoints.GET_EVENT, parameters, new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // The single event is expected under data.event. If it is missing, the
                    // handler's onFailure is called.
                    JSONObject eventData = data.getJSONObject("event");

                    EventModel event = gson.fromJson(String.valueOf(eventData), EventModel.class);
                    handler.onSuccess(event);
                } catch (JSONException e) {
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    // === PASSWORD REQUESTS ====
    public static void forgotPassword(String email, ResultHandler<String> handler){
        JSONObject bodyData = new JSONObject();

        try {
            bodyData.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the body fails, the method returns before sending anything, and the
            // handler gets no callback.
            return;
        }

        // The result is the server's message string, not a parsed model.
        post(Endpoints.FORGOT_PASSWORD, bodyData, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    // === NOTIFICATION REQUESTS =====
    public static void getNotificationList(ResultHandler<ArrayList<NotificationModel>> handler){
        get(Endpoints.GET_NOTIFICATIONS, new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try{
                    // The notifications array is required; if it is absent, the call fails as a
                    // whole.
                    JSONArray jsonNotifications = data.getJSONArray("notifications");
                    ArrayList<NotificationModel> notifications = new ArrayList<>();

                    for (int i = 0, size = jsonNotifications.length(); i < size; i++) {
                        JSONObject arrJsonNotification = jsonNotifications.getJSONObject(i);

                        // Each notification object is mapped one by one, keeping the server's
                        // order.
                        NotificationModel notificationModel = gson.fromJson(String.valueOf(arrJsonNotification), NotificationModel.class);

                        notifications.add(notificationModel);
                    }

                    handler.onSuccess(notifications);
                } catch (JSONException e) {
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    //  === TICKET REQUESTS ====
    public static void getMyTickets(ResultHandler<ArrayList<TicketModel>> handler){
        get(Endpoints.GET_TICKETS, new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // The tickets array is required; any element that is not an object fails the
                    // whole call.
                    JSONArray jsonTickets = data.getJSONArray("tickets");
                    ArrayList<TicketModel> tickets = new ArrayList<>();

                    for (int i = 0, size = jsonTickets.length(); i < size; i++) {
                        JSONObject arrJsonTicket = jsonTickets.getJSONObject(i);

                        TicketModel ticketModel = gson.fromJson(String.valueOf(arrJsonTicket), TicketModel.class);

                        tickets.add(ticketModel);
                    }

                    handler.onSuccess(tickets);
                } catch (JSONException e) {
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    public static void saveUser(JSONObject bodyData, ResultHandler<String> handler){
        // The caller's body is sent unchanged, and success yields the server's message.
        post(Endpoints.SAVE_USER, bodyData, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    public static void assignTicket(JSONObject bodyData, ResultHandler<TicketModel> handler){
        // Uses the object handler because the response carries the newly assigned ticket under
        // data.ticket.
        NetworkManager.post(Endpoints.ASSIGN_TICKET, bodyData, new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    JSONObject ticket = data.getJSONObject("ticket");

                    TicketModel ticketModel = gson.fromJson(String.valueOf(ticket), TicketModel.class);

                    handler.onSuccess(ticketModel);
                } catch (JSONException e) {
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    public static void unAssignTicket(JSONObject bodyData, ResultHandler<String> handler){
        // Unassigning returns only the server's message; no ticket model is parsed.
        post(Endpoints.UNASSIGN_TICKET, bodyData, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }



    // === SETTING ===
    public static void changePassword(JSONObject bodyData, ResultHandler<String> handler){
        // The caller builds the password fields; this method only picks the endpoint and relays
        // the message.
        post(Endpoints.CHANGE_PASSWORD, bodyData, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    public static void sendSurvey(JSONObject bodyData, ResultHandler<String> handler){
        // Survey answers go to the answer endpoint, with the caller's body passed through as is.
        post(Endpoints.SAVE_ANSWER, bodyData, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    /**
     * A null newState throws NullPointerException when it is unboxed for the endpoint choice
     * below.
     */
    public static void changeAgendaFavouriteState(Integer agendaId, Boolean newState, ResultHandler<String> handler){
        JSONObject bodyData = new JSONObject();

        try {
            bodyData.put("agenda_id", agendaId);
        } catch (JSONException e) {
            // A JSONException while building the body is rethrown unchecked instead of going to
            // the handler.
            throw new RuntimeException(e);
        }

        // true selects the add endpoint and false the remove endpoint. Both send the same body,
        // holding only agenda_id.
        Endpoints endpoint = newState ? Endpoints.ADD_FAVOURITE : Endpoints.REMOVE_FAVOURITE;
        post(endpoint, bodyData, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }


    // === NEWS ===
    public static void getNews(ResultHandler<Pair<ArrayList<NewsModel>, NewsModel>> handler) {
        NetworkManager.get(Endpoints.GET_NEWS, new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // The news array is required: if it is missing, the outer catch sends the
                    // failure to the handler.
                    JSONArray jsonNews = data.getJSONArray("news");
                    ArrayList<NewsModel> news = new ArrayList<>();
                    for (int i = 0, size = jsonNews.length(); i < size; i++) {
                        JSONObject arrJsonNews = jsonNews.getJSONObject(i);
                        // Each news element is mapped through the shared Gson instance in server
                        // order.
                        NewsModel newsModel = NetworkManager.gson.fromJson(String.valueOf(arrJsonNews), NewsModel.class);
                        news.add(newsModel);
                    }

                    // the top news is optional
                    NewsModel heroNews = null;
                    // This separate try keeps a missing or non-object is_top from failing the
                    // call. heroNews then stays null and the list is still delivered.
                    try {
                        JSONObject heroData = data.getJSONObject("is_top");
                        heroNews = NetworkManager.gson.fromJson(String.valueOf(heroData), NewsModel.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The pair carries the list first and the top item second. The second may be
                    // null.
                    handler.onSuccess(Pair.create(news, heroNews));

                } catch (JSONException e) {
                    Log.i("INDAT NETWORK", "JSON: " + e.getLocalizedMessage());
                    e.printStackTrace();
                    handler.onFailure(e);
                }
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }
    /**
     * A null subscriptionStatus throws NullPointerException when it is unboxed in the ternary
     * below.
     */
    public static void changeNewsLetterSubscriptionStatus(Boolean subscriptionStatus, ResultHandler<String> handler){
        JSONObject bodyData = new JSONObject();

        try {
            // The flag is sent as a number, so true gives {"status":1} and false gives
            // {"status":0}.
            bodyData.put("status", (subscriptionStatus ? 1 : 0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        post(Endpoints.CHANGE_NEWSLETTER_SUBSCRIPTION, bodyData, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    // === Q&A ===
    public static void sendQA(JSONObject bodyData, ResultHandler<String> handler){
        // Question bodies are passed through unchanged, and the server's message is returned.
        post(Endpoints.SEND_QA, bodyData, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    /**
     * Uploads the file over OkHttp directly instead of the shared helpers. Callbacks after the
     * request run on a background thread, so callers that update the UI must switch threads.
     */
    public static void uploadFile(File imageFile, ResultHandler<String> handler) {
        // A missing file is reported at once, on the caller's thread, before any request is built.
        if (!imageFile.exists()) {
            handler.onFailure(new Exception("A fájl nem található: " + imageFile.getAbsolutePath()));
            return;
        }

        // Token lekérése
        String token = SharedPref.read("TOKEN", "");
        // Unlike the helpers, this upload requires a stored token and fails at once when it is
        // empty.
        if (token.isEmpty()) {
            handler.onFailure(new Exception("Nincs bejelentkezve"));
            return;
        }

        // The target address is built the same way as in the helpers: base address, slash,
        // endpoint path.
        String uploadUrl = url + "/" + Endpoints.UPLOAD_PROFILE_PICTURE.path;

        // Multipart request body létrehozása képhez
        RequestBody fileBody = RequestBody.create(
                MediaType.parse("application/octet-stream"),
                imageFile);

        // The file goes under form field "image" with its own file name and a generic binary media
        // type.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(
                "image",  // Key: image
                imageFile.getName(),  // Filename
                fileBody);

        // The FORM type makes the body multipart/form-data with a boundary that OkHttp generates.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addPart(filePart)
                .build();

        // A new client is built for each upload, with 30-second connect, write and read timeouts.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)  // Kapcsolódási timeout
                .writeTimeout(30, TimeUnit.SECONDS)    // Kiírási timeout
                .readTimeout(30, TimeUnit.SECONDS)     // Olvasási timeout
                .build();


        // Request build
        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("Language", "hu")
                .addHeader("Content-Type", "multipart/form-data")
                .url(uploadUrl)
                .post(requestBody)
                .build();


        // execute blocks until the response arrives, so it runs on a new thread, and
        // try-with-resources closes the response afterwards.
        new Thread(() -> {
            try (Response response = client.newCall(request).execute()) {
                // Only 2xx statuses reach the JSON parsing. Any other status is reported with its
                // numeric code.
                if (response.isSuccessful()) {
                    try {
                        // The body can be read only once, so it is read in full into a string and
                        // parsed here.
                        JSONObject jsonObject = new JSONObject(response.body().string());

                        boolean isSuccess = jsonObject.getBoolean("result");

                        // message is read before checking result, so a response without message
                        // fails through JSONException even when result is true.
                        String message = jsonObject.getString("message");
                        if (isSuccess) {
                            // getJSONObject throws rather than returning null when data is
                            // missing, so that case reaches the JSONException catch.
                            JSONObject data = jsonObject.getJSONObject("data");

                            if (data != null){

                                // On success, the handler receives the url field from data.
                                String pathData = data.getString("url");

                                if (pathData != null){
                                    handler.onSuccess(pathData);
                                }

                            }
                        }else {
                            handler.onFailure(new Exception(message));
                        }
                    } catch (JSONException e) {
                        handler.onFailure(e);
                    }
                } else {
                    handler.onFailure(new Exception("Szerver hiba: " + response.code()));
                }
            } catch (IOException e) {
                handler.onFailure(e);
            }
        }).start();

    }

    /**
     * A second upload path, built on the networking library's multipart builder. The token header
     * is added only when one is stored.
     */
    public static void uploadProfileImage(File imageFile, ResultHandler<String> handler){
        ANRequest.MultiPartBuilder builder = AndroidNetworking.upload(url+"/"+Endpoints.UPLOAD_PROFILE_PICTURE.path)
                .addHeaders("Language", "hu")
                .addHeaders("Content-Type", "application/json");

        if(!SharedPref.read("TOKEN", "").isEmpty()) {
            builder.addHeaders("Authorization", "Bearer " + SharedPref.read("TOKEN", ""));

        }

        // The file is sent under the "image" field, and one extra multipart text parameter is
        // added.
        builder.addMultipartFile("image", imageFile)
                // Opcionális: Add param
                .addMultipartParameter("key", "value");

        // Add tag
        builder.setTag("uploadTest");

        // Build
        ANRequest request = builder.build();

        // GetAsJSONObject
        request.getAsJSONObject(new JSONObjectRequestListener() {
            @Override
            public void onResponse(JSONObject response) {
                // Log
                Log.i("INDAT", "Upload response: " + response);
            }

            @Override
            public void onError(ANError error) {
                // Library errors are forwarded to the handler unchanged.
                handler.onFailure(error);
            }
        });

    }

    public static void deleteProfileImage(ResultHandler<String> handler){
        // Sends a null body and a null object handler, so success gives the server's message.
        post(Endpoints.DELETE_PROFILE_PICTURE, null, null, new ResultHandler<String>() {
            @Override
            public void onSuccess(String data) {
                handler.onSuccess(data);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        });
    }

    /**
     * Sends the event id and ticket hash. On success, the handler receives the jwt string read
     * from data.
     */
    public static void createGoogleWallet(String eventID, String ticketHash, ResultHandler<String> handler){
        JSONObject bodyData = new JSONObject();
        try {
            bodyData.put("event_id", eventID);
            bodyData.put("ticket_hash", ticketHash);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The trailing null selects the four-argument post, with the object handler getting data.
        NetworkManager.post(Endpoints.CREATE_WALLET, bodyData, new ResultHandler<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                String jwt = null;
                try {
                    jwt = data.getString("jwt");
                } catch (JSONException e) {
                    // A response without jwt is rethrown as an unchecked exception from inside the
                    // callback.
                    throw new RuntimeException(e);
                }
                handler.onSuccess(jwt);
            }

            @Override
            public void onFailure(Exception e) {
                handler.onFailure(e);
            }
        }, null);
    }
}
