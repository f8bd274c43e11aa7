/*
 * Calls the dubbing-related RequestUtil methods through TestBackend.send, logged in as one
 * student, and checks how each response parses into its entity. Tests cover the paged video list
 * and its filters, video info and subtitles, saving a dubbing and reading it back per user, the
 * cloud storage list and temporary credentials, and the teacher token and class lookup.
 * TestBackend.send gives the parsed result, "ic_success", or "failed: " followed by the server's
 * message, which the tests compare directly.
 */
package com.ixnevel.corelib.core.oldnetwork;

import com.galnerex.business.data.AccountSession;
import com.haiyuntian.stub.TestBackend;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.entity.dub.CloudStorageEntity;
import com.ixnevel.corelib.entity.dub.CloudStorageTokenEntity;
import com.ixnevel.corelib.entity.dub.DubbingSubtitleListEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.entity.dub.VideoEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestUtilDubbingTest {
    private TestBackend backend;
    private String token;

    @Before
    public void setUp() throws Exception {
        backend = new TestBackend();
        backend.pickCity(0);
        // Every test starts logged in as the first student, and token is that session's access
        // token.
        backend.login("student1", "pass1001");
        token = AccountSession.getInstance().getAccessToken();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Fetches one page of the video list, with period, type and page all as strings and pages
     * counted from "1".
     */
    private DubbingVideoListData page(String period, String type, String page) {
        return (DubbingVideoListData) TestBackend.send(u -> u.sendVideoIndexList(token, period, type, page));
    }

    private static List<String> titles(List<DubbingVideoData> videos) {
        List<String> titles = new ArrayList<>();
        for (DubbingVideoData video : videos) titles.add(video.title);
        return titles;
    }

    @Test
    public void videoListPagesAndFilterNarrowsIt() {
        // The ids from this filter query are reused below to narrow the list.
        StudySectionEntity query = (StudySectionEntity) TestBackend.send(u -> u.sendVideoGetQuery(token));
        assertEquals("全部", query.periods.get(0).name);
        assertEquals("初中", query.periods.get(2).name);
        assertEquals("1", query.types.get(1).id);

        // Page 1 holds 20 videos and names "2" as next. Page 2 holds the last 2 with an empty
        // nextPage, so the unfiltered list has 22 videos.
        DubbingVideoListData first = page("0", "0", "1");
        assertEquals(20, first.videoList.size());
        assertEquals("2", first.nextPage);
        DubbingVideoListData second = page("0", "0", "2");
        // The titles serve as the failure message, so a size mismatch shows which videos came
        // back.
        assertEquals(titles(second.videoList).toString(), 2, second.videoList.size());
        assertEquals("The Clever Crow", second.videoList.get(1).title);
        assertEquals("", second.nextPage);

        // Filtering by the third period and the second type leaves three videos.
        DubbingVideoListData narrowed = page(query.periods.get(2).id, query.types.get(1).id, "1");
        assertEquals("[The Lost Key, The Magic Paintbrush, The Clever Crow]", titles(narrowed.videoList).toString());
        // A filter combination with no videos is marked by noData "1".
        assertEquals("1", page("3", "4", "1").noData);

        @SuppressWarnings("unchecked")
        List<DubbingVideoData> today = (List<DubbingVideoData>) TestBackend.send(u -> u.sendTodayRecomm(token));
        assertEquals("[A Day at the Zoo, The School Trip, The Lost Key]", titles(today).toString());
        @SuppressWarnings("unchecked")
        List<VideoEntity> related = (List<VideoEntity>) TestBackend.send(u -> u.sendVideoRelated(token, "v05"));
        assertEquals(6, related.size());
        // Six related videos, the first of which is not v05 itself.
        assertFalse(related.get(0).videoKey.equals("v05"));
    }

    @Test
    public void videoContentAndSubtitlesParse() {
        VideoInfoEntity info = (VideoInfoEntity) TestBackend.send(u -> u.sendVideoContentInfo(token, "v01"));
        assertEquals("小猴子在动物园里的一天。", info.videoDesc);
        assertEquals("Animals", info.topicList.get(0).topic2);
        // Only the end of the path is fixed, so the host part can follow the server address.
        assertTrue(info.orgPath.endsWith("/files/video/v01.mp4"));

        VideoDubbingEntity dubbing = (VideoDubbingEntity) TestBackend.send(u -> u.sendVideoDubbingContent(token, "v01"));
        assertEquals(3, dubbing.videoSubtitleList.size());
        VideoLetterEntity line = dubbing.videoSubtitleList.get(1);
        assertEquals("102", line.vsubtitleId);
        // Here subtitle times parse as numbers, the second line running from 2300 to 5100. In the
        // saved-record content below, the same times come back as strings.
        assertEquals(2300, line.beginTime);
        assertEquals(5100, line.endTime);
        assertEquals("The monkeys are eating bananas.", line.engText);
        // checkText is engText without the final period.
        assertEquals("The monkeys are eating bananas", line.checkText);
        assertEquals("猴子们在吃香蕉。", line.chText);
        assertEquals("failed: 视频不存在", TestBackend.send(u -> u.sendVideoContentInfo(token, "nope")));
    }

    @Test
    public void savedDubbingShowsInRecordsAndContent() {
        Map<String, String> params = new HashMap<>();
        params.put("video_key", "v01");
        params.put("dub_path", "dubbing/1001/v01/1.mp3");
        params.put("subtitle_list", "[{\"vsubtitle_id\":\"101\",\"score\":\"80\",\"test_result\":\"good\"},"
                + "{\"vsubtitle_id\":\"103\",\"score\":\"91\",\"test_result\":\"fine\"}]");
        // Saves a dubbing of v01 that scores only subtitles 101 and 103, with 80 and 91, leaving
        // 102 unscored.
        assertEquals("ic_success", TestBackend.send(u -> u.sendDubbingSave(token, params)));

        @SuppressWarnings("unchecked")
        List<VideoDubrecordEntity> records = (List<VideoDubrecordEntity>) TestBackend.send(u -> u.sendVideoDubrecordIndex(token, "1"));
        assertEquals(1, records.size());
        assertEquals("A Day at the Zoo", records.get(0).title);
        // The average covers the scored lines only: (80 + 91) / 2 = 85.5, reported as "86".
        assertEquals("86", records.get(0).average);
        // Once saved, the first video in the list for period 1 and type 1 carries doneMark 1.
        assertEquals(1, page("1", "1", "1").videoList.get(0).doneMark);

        VideoDubbingInfoEntity content = (VideoDubbingInfoEntity) TestBackend.send(u -> u.sendvideoDubrecordContent(token, records.get(0).id));
        assertEquals("dubbing/1001/v01/1.mp3", content.dubPath);
        assertEquals("1001", content.userId);
        // Index 2 is subtitle 103 with its score 91; index 1 is 102, which was not scored, so its
        // score is empty.
        DubbingSubtitleListEntity line = content.dubbingSubtitleList.get(2);
        assertEquals("Let's go and see the pandas.", line.engText);
        assertEquals("5100", line.beginTime);
        assertEquals("8000", line.endTime);
        assertEquals("91", line.score);
        assertEquals("", content.dubbingSubtitleList.get(1).score);

        // Records are per user: the second student sees none and cannot open the first student's
        // record.
        backend.login("student2", "pass1002");
        String other = AccountSession.getInstance().getAccessToken();
        assertEquals(0, ((List<?>) TestBackend.send(u -> u.sendVideoDubrecordIndex(other, "1"))).size());
        assertEquals("failed: 配音记录不存在", TestBackend.send(u -> u.sendvideoDubrecordContent(other, records.get(0).id)));
        // Without dub_path the save is refused.
        params.remove("dub_path");
        assertEquals("failed: 配音文件不能为空", TestBackend.send(u -> u.sendDubbingSave(other, params)));
    }

    @Test
    public void cloudStorageListAndTokenParse() {
        @SuppressWarnings("unchecked")
        List<CloudStorageEntity> list = (List<CloudStorageEntity>) TestBackend.send(u -> u.getCloudStorageList(token));
        assertEquals(2, list.size());
        // Weight, retry count and bucket come from the first storage entry, whose type is then
        // used to ask for credentials.
        assertEquals(80, list.get(0).cloudWeight);
        assertEquals(3, list.get(0).cloudMaxRetry);
        assertEquals("dubbing-main", list.get(0).cloudStorageBucket);

        CloudStorageTokenEntity sts = (CloudStorageTokenEntity) TestBackend.send(u -> u.getCloudStorageToken(token, list.get(0).cloudType));
        // Only the shape of the credentials is checked: the key id prefix, a non-empty security
        // token and an expiration ending in Z.
        assertTrue(sts.credentials.accessKeyId.startsWith("STS."));
        assertFalse(sts.credentials.securityToken.isEmpty());
        assertTrue(sts.credentials.expiration.endsWith("Z"));
        // The role id joins the bucket name and the user id with a colon.
        assertEquals("dubbing-main:1001", sts.assumedRoleUser.assumedRoleId);
        assertEquals("failed: 不支持的存储类型", TestBackend.send(u -> u.getCloudStorageToken(token, "ftp")));
    }

    @Test
    public void loginTokenAndTeacherClassesForKnownUsersOnly() {
        // Gets a teacher token from a user name and a second value. An unknown user or a wrong
        // value fails.
        String teacher = (String) TestBackend.send(u -> u.requestTokenByZjh("teacher1", "zjh-7f3a91"));
        Map<String, String> params = new HashMap<>();
        params.put("access-token", teacher);
        params.put("class_id", "102");
        // requestClassOfTeacher takes the token inside params, not as a separate argument.
        ClassInfoData klass = (ClassInfoData) TestBackend.send(u -> u.requestClassOfTeacher(params));
        assertEquals("八年级2班", klass.getClass_name());
        assertEquals("王老师", klass.getTeacher_name());
        assertEquals(8, klass.getGrade());

        assertEquals("failed: 用户不存在", TestBackend.send(u -> u.requestTokenByZjh("nobody", "zjh-7f3a91")));
        assertEquals("failed: token无效", TestBackend.send(u -> u.requestTokenByZjh("teacher1", "guess")));
        // The same request with the student's token is refused because that account is not a
        // teacher.
        params.put("access-token", token);
        assertEquals("failed: 该账号不是老师账号", TestBackend.send(u -> u.requestClassOfTeacher(params)));
    }
}
