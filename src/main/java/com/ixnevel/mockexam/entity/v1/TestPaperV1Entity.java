package com.ixnevel.mockexam.entity.v1;

import java.util.List;

/**
 * A v1 paper: its detail and its pages (one list of items per part). Numbers come as text.
 */
public class TestPaperV1Entity {
    public DataBean data;

    public static class DataBean {
        public PaperDetailDataBean paper_detail_data;
        public List<List<PaperPageListBean>> paper_page_list;

        public static class PaperDetailDataBean {
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        public static class PaperPageListBean {
            private String id;
            private String stitle_type;
            private String title;
            private String pic;
            private List<String> order_time;
            private String wait_time;
            private String playtime;
            private String playnumber;
            private String audio_url;
            private String answer_time;
            private int is_audio;
            private String selected;

            public String getId() {
                return id;
            }

            public String getStitle_type() {
                return stitle_type;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public List<String> getOrder_time() {
                return order_time;
            }

            public String getWait_time() {
                return wait_time;
            }

            public String getPlaytime() {
                return playtime;
            }

            public String getPlaynumber() {
                return playnumber;
            }

            public String getAudio_url() {
                return audio_url;
            }

            public String getAnswer_time() {
                return answer_time;
            }

            public int getIs_audio() {
                return is_audio;
            }

            public String getSelected() {
                return selected;
            }
        }
    }
}
