/*
 * Posts a JSON string to a URL and returns the status code and the parsed JSON reply in a
 * ResponseEntity. No failure is thrown to the caller: a bad URL, an I/O error, an unreadable error
 * body or a reply that is not a JSON object all end as code 0, so callers must check code before
 * they use data.
 */
package com.zenvetix.core.net;

import com.zenvetix.core.utils.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HTTPRequest {

    public static ResponseEntity sendRequest(String urlPath, String content) {
        ResponseEntity responseEntity = new ResponseEntity();
        HttpURLConnection conn = null;
        try {
            // Content-Length must be the byte count, not the character count, so it is taken from
            // this array.
            byte [] contentInBytes = content.getBytes();
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Content-Length", Integer.toString(contentInBytes.length));
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            DataOutputStream output = new DataOutputStream(conn.getOutputStream());
            output.write(contentInBytes);
            output.flush();
            output.close();

            responseEntity.code = conn.getResponseCode();
            // Only posts that get status 200 are logged, and the log holds the request body.
            if(responseEntity.code == 200) {
                Logger.i("[HTTPRequest][sendRequest] content: " + content);
            }
            // For error statuses HttpURLConnection throws here, so the outer catch turns them into
            // code 0.
            BufferedReader responseBuffer = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuffer responseString = new StringBuffer();
            String line;

            // readLine drops line breaks, so the lines are joined with no separator, which does
            // not change a JSON parse.
            while ((line = responseBuffer.readLine()) != null) {
                responseString.append(line);
            }
            responseBuffer.close();

            // A body that is not a JSON object clears both data and code, so even a 200 reply
            // counts as a failure.
            try {
                responseEntity.data = new JSONObject(responseString.toString());
            } catch (Exception e) {
                responseEntity.data = null;
                responseEntity.code = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            responseEntity.code = 0;
        } finally {
            // The connection is released on every path, including failures after it was opened.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return responseEntity;
    }
}
