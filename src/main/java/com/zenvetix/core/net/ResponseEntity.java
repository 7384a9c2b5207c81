package com.zenvetix.core.net;

import org.json.JSONObject;

/**
 * Reply of HTTPRequest.sendRequest: the HTTP status code (0 when there is no usable reply) and the
 * body parsed as a JSON object.
 */
public class ResponseEntity {

    public int code;
    public JSONObject data;

    public ResponseEntity() {
    }
}
