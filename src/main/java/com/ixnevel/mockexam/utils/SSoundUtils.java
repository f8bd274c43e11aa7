package com.ixnevel.mockexam.utils;

import android.text.TextUtils;

import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Start configs of the speech engine, one per core type. The request carries the problem id as
 * paper_id and a new request_id; the engine's result echoes them back.
 */
public class SSoundUtils {

    /** 单词/句子朗读 */
    public static JSONObject ssoundEnPredScore(String id, TestPaperEntity entity, PublishEntity publishEntity) {
        return startConfig("en.pred.score", id, entity, publishEntity);
    }

    /** 情景问答 */
    public static JSONObject ssoundEnPqanScore(String id, TestPaperEntity entity, PublishEntity publishEntity) {
        return startConfig("en.pqan.score", id, entity, publishEntity);
    }

    /** 看图说话 */
    public static JSONObject ssoundEnPictScore(String id, TestPaperEntity entity, PublishEntity publishEntity) {
        return startConfig("en.pict.score", id, entity, publishEntity);
    }

    /** 情景对话 */
    public static JSONObject ssoundEnPcheScore(String id, TestPaperEntity entity, PublishEntity publishEntity) {
        return startConfig("en.pche.score", id, entity, publishEntity);
    }

    /** 听后转述 */
    public static JSONObject ssoundEeRetellScore(String id, TestPaperEntity entity, PublishEntity publishEntity) {
        return startConfig("en.retell.score", id, entity, publishEntity);
    }

    /** 长短句跟读/朗读 */
    public static JSONObject ssoundEnWordScore(String id, TestPaperEntity entity, PublishEntity publishEntity) {
        return startConfig("en.word.score", id, entity, publishEntity);
    }

    private static JSONObject startConfig(String coreType, String id, TestPaperEntity entity, PublishEntity publishEntity) {
        JSONObject config = new JSONObject();
        try {
            JSONObject request = new JSONObject();
            request.put("coreType", coreType);
            request.put("refText", entity == null ? "" : TextUtils.isEmpty(entity.content) ? entity.title : entity.content);
            request.put("paper_id", id);
            request.put("request_id", UUID.randomUUID().toString().replace("-", ""));
            if (publishEntity != null) {
                request.put("task_id", publishEntity.taskId);
            }
            config.put("request", request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return config;
    }
}
