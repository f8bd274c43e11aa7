package com.ixnevel.mockexam.entity.v0;

import com.google.gson.Gson;

/**
 * The answer to a segment submit: rc 600 when the task is complete, 666 when it was complete
 * already, any other code for a stored segment; data carries the result to report on.
 */
public class ResponseEntity {
    public int rc;
    public Data data;

    public static class Data {
        public String result_id;
    }

    /** Reads the submit's data, handed over as its JSON text. */
    public static ResponseEntity parse(String json) {
        ResponseEntity entity = json == null ? null : new Gson().fromJson(json, ResponseEntity.class);
        return entity == null ? new ResponseEntity() : entity;
    }
}
