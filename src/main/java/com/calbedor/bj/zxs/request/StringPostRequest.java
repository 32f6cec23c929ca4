/*
 * Sends a Volley POST with form parameters and delivers the raw reply text to the listener only
 * when its JSON code field equals success, ignoring case. A different code becomes a MsgError
 * built from the reply's msg field. An unsupported charset or malformed JSON becomes a ParseError.
 */
package com.calbedor.bj.zxs.request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.calbedor.bj.zxs.error.MsgError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringPostRequest extends Request<String> {
    private Response.Listener<String> mListener;
    private Map<String, String> mMap;

    public StringPostRequest(String url, Map<String,String> map,  Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        mMap = map;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the request body.
        return mMap;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> result;
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObject = new JSONObject(body);
            if ("success".equalsIgnoreCase(jsonObject.getString("code"))) {
                // The whole body is delivered, not just a data field, so the listener has to parse
                // the JSON again.
                result= Response.success(body,
                        HttpHeaderParser.parseCacheHeaders(response));
            }else{
                // If msg is absent, getString throws a JSONException and the result becomes a
                // ParseError instead.
                result = Response.error(new MsgError(jsonObject.getString("msg")));
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            result = Response.error(new ParseError());
        }
        return result;
    }

    @Override
    protected void deliverResponse(String response) {
        this.mListener.onResponse(response);
    }
}
