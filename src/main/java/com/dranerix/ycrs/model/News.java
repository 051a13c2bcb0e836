/*
 * Models a news item with its id, banner URL, title, content, source department, creation date and
 * view count. It can be built three ways: empty, with six values, or with all seven. The
 * six-argument constructor leaves news_see null, so code reading the count must expect null.
 * toString prints every field, which suits logging.
 */
package com.dranerix.ycrs.model;

import java.io.Serializable;
import java.util.Date;

/**
 *
 * @ClassName News 新闻资讯
 */
public class News implements Serializable {

    private String news_id;//资讯id
    private String news_banner_url;//资讯banner图
    private String news_title;//资讯标题
    private String news_content;//资讯内容
    private String news_department;//资讯来源科室
    /**
     * The constructors and setNews_date store the caller's Date reference itself, so later changes
     * to that Date object also show through getNews_date.
     */
    private Date news_date;//资讯添加时间
    /**
     * The view count is held as text, e.g. "15", so arithmetic on it needs parsing first.
     */
    private String news_see;//观看量

    public News() {
    }

    public News(String news_id, String news_banner_url, String news_title, String news_content, String news_department, Date news_date) {
        this.news_id = news_id;
        this.news_banner_url = news_banner_url;
        this.news_title = news_title;
        this.news_content = news_content;
        this.news_department = news_department;
        this.news_date = news_date;
    }

    public News(String news_id, String news_banner_url, String news_title, String news_content, String news_department, Date news_date, String news_see) {
        this.news_id = news_id;
        this.news_banner_url = news_banner_url;
        this.news_title = news_title;
        this.news_content = news_content;
        this.news_department = news_department;
        this.news_date = news_date;
        this.news_see = news_see;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_banner_url() {
        return news_banner_url;
    }

    public void setNews_banner_url(String news_banner_url) {
        this.news_banner_url = news_banner_url;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_content() {
        return news_content;
    }

    public void setNews_content(String news_content) {
        this.news_content = news_content;
    }

    public String getNews_department() {
        return news_department;
    }

    public void setNews_department(String news_department) {
        this.news_department = news_department;
    }

    public Date getNews_date() {
        return news_date;
    }

    public void setNews_date(Date news_date) {
        this.news_date = news_date;
    }

    public String getNews_see() {
        return news_see;
    }

    public void setNews_see(String news_see) {
        this.news_see = news_see;
    }

    /**
     * Builds a one-line dump. String fields are wrapped in single quotes and a null one shows as
     * 'null', while news_date is unquoted and uses Date.toString. After the six-argument
     * constructor, for example, the output ends with news_see='null'}. The full news_content is
     * included, so the output grows with the article.
     */
    @Override
    public String toString() {
        return "News{" +
                "news_id='" + news_id + '\'' +
                ", news_banner_url='" + news_banner_url + '\'' +
                ", news_title='" + news_title + '\'' +
                ", news_content='" + news_content + '\'' +
                ", news_department='" + news_department + '\'' +
                ", news_date=" + news_date +
                ", news_see='" + news_see + '\'' +
                '}';
    }
}
