/*
 * Reply for a book's contents: a code, then data with the imgs string and a list of articles. Each
 * article carries its id, label, price and is_buy flag, name, source, knowledge point, creation
 * time, the zan, look and collect counts, give_price, article type and author name.
 */
package com.app.studentsj.readings.module.bean;

import java.util.List;

public class BookContentBean {

    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A single string, not a list, unlike ArticleContBean's img.
         */
        private String imgs;
        private List<ArticleBean> article;

        public String getImgs() {
            return imgs;
        }

        public List<ArticleBean> getArticle() {
            return article;
        }

        public static class ArticleBean {

            private String id;
            private String label;
            /**
             * price and give_price are strings, so any sum or comparison with a balance needs
             * parsing first, and the caller must handle a null or blank value.
             */
            private String price;
            /**
             * A string flag, read by comparing its text rather than as a boolean.
             */
            private String is_buy;
            private String name;
            private String from;
            private String knowledge_point;
            private String create_time;
            private String zan;
            private String look;
            private String collect;
            private String give_price;
            private String article_type;
            private String author_name;

            public String getId() {
                return id;
            }

            public String getLabel() {
                return label;
            }

            public String getPrice() {
                return price;
            }

            public String getIs_buy() {
                return is_buy;
            }

            public String getName() {
                return name;
            }

            public String getFrom() {
                return from;
            }

            public String getKnowledge_point() {
                return knowledge_point;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getZan() {
                return zan;
            }

            public String getLook() {
                return look;
            }

            public String getCollect() {
                return collect;
            }

            public String getGive_price() {
                return give_price;
            }

            public String getArticle_type() {
                return article_type;
            }

            public String getAuthor_name() {
                return author_name;
            }
        }
    }
}
