/*
 * Sends a Volley POST with form parameters and turns a JSON reply into an object of the given
 * type. parseNetworkResponse reads the code field and deserializes the data field with Gson, and
 * deliverResponse then hands the result to the listener. Any other code becomes a ServerError, and
 * any exception becomes a ParseError, both of which go to the error listener.
 */
package com.calbedor.bj.zxs.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

/** 将返回Json中的data映射成实体的POST请求 */
public class Json2EntityPostRequest<T> extends Request<T> {
    private Response.Listener<T> mListener;
    private Type mType;
    private Map<String, String> mMap;

    public Json2EntityPostRequest(String url, Map<String,String> map, Type type, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mType = type;
        mMap = map;
    }


    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the request body.
        return mMap;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // The charset comes from the Content-Type header, with Volley's default when the
            // header has none.
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(body);
            if ("success".equalsIgnoreCase(json.getString("code"))) {
                // Date fields inside data are parsed with this pattern; any other format throws
                // and ends up as a ParseError.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                T data = gson.fromJson(json.getString("data"), mType);
                result = Response.success(data,
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // The reply parsed correctly, but its code is not success, ignoring case, so no
                // data is mapped.
                result = Response.error(new ServerError());
            }
        } catch (UnsupportedEncodingException e) {
            // Catches the same failure as the next clause; both give a ParseError.
            result = Response.error(new ParseError());
        } catch (Exception e) {
            result = Response.error(new ParseError());
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        this.mListener.onResponse(response);
    }
}
