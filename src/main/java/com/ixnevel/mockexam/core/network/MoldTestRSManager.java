package com.ixnevel.mockexam.core.network;

import com.ixnevel.corelib.core.AppConfigs;
import com.ixnevel.corelib.core.network.WrapperRetrofitManager;
import com.ixnevel.corelib.core.network.service.UserService;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.mockexam.entity.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.records.MockExamRecordEntity;
import com.ixnevel.mockexam.entity.records.TPReportEntity;
import com.ixnevel.mockexam.entity.v0.MockExamItemPagerEntity;
import com.ixnevel.mockexam.entity.v0.address.MockExamAreaEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/**
 * The mock-exam requests: the paper list, the areas, a paper to answer, the segment submit, the
 * user info, the records and the report. Results arrive on the main thread.
 */
public class MoldTestRSManager extends WrapperRetrofitManager {

    private static class SingletonHolder {
        private final static MoldTestRSManager INSTANCE = new MoldTestRSManager();
    }

    public static MoldTestRSManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MoldTestService service() {
        return createRetrofit(AppConfigs.NATIVE_URL).create(MoldTestService.class);
    }

    public Observable<BaseEntity<MockExamItemPagerEntity>> getFilterList(Map<String, String> map) {
        return transformation(service().getFilterList(map));
    }

    public Observable<BaseEntity<List<MockExamAreaEntity>>> getAreaList(Map<String, String> map) {
        return transformation(service().getAreaList(map));
    }

    public Observable<BaseEntity<AnswerHomeEntity>> getPaperDetail(Map<String, String> map) {
        return transformation(service().getPaperDetail(map));
    }

    /**
     * Submits one segment of a task. Both exam screens call this; the answer's data (rc and
     * result_id) is handed over as its JSON text, which the v1 screen ignores and the v0 screen
     * reads.
     */
    public Observable<BaseEntity<String>> startTestTask(String token, String taskId, String time, String completed,
                                                        String requestId, String recordId, String connectId,
                                                        String resultId, Map<String, String> answers) {
        Map<String, String> map = new HashMap<>();
        // An unanswered item has no result: it is sent as "", as the other missing values are.
        for (Map.Entry<String, String> answer : answers.entrySet()) {
            map.put(answer.getKey(), answer.getValue() == null ? "" : answer.getValue());
        }
        map.put("access-token", token);
        map.put("task_id", taskId);
        map.put("time", time);
        map.put("completed", completed);
        map.put("request_id", requestId == null ? "" : requestId);
        map.put("record_id", recordId == null ? "" : recordId);
        map.put("connect_id", connectId == null ? "" : connectId);
        map.put("result_id", resultId == null ? "" : resultId);
        return transformation(service().startTestTask(map).map(entity -> {
            BaseEntity<String> result = new BaseEntity<>();
            result.status = entity.status;
            result.msg = entity.msg;
            result.data = entity.data == null ? null : entity.data.toString();
            return result;
        }));
    }

    public Observable<BaseEntity<UserInfoSettingEntity>> requestUserInfo(Map<String, String> map) {
        return transformation(createRetrofit(AppConfigs.NATIVE_URL2).create(UserService.class).getUserInfo(map));
    }

    public Observable<BaseEntity<List<MockExamRecordEntity>>> getRecords(Map<String, String> map) {
        return transformation(service().getRecords(map));
    }

    public Observable<BaseEntity<TPReportEntity>> getReport(Map<String, String> map) {
        return transformation(service().getReport(map));
    }
}
