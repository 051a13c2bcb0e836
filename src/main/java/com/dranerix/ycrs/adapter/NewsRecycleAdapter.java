/*
 * Feeds a RecyclerView from a News list. onCreateViewHolder inflates a row and caches its four
 * views in ViewHolder. onBindViewHolder fills them from the item at position and sets a tap that
 * opens the article in SingletonWebViewActivity.
 */
package com.dranerix.ycrs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dranerix.ycrs.R;
import com.dranerix.ycrs.activity.wsbs.SingletonWebViewActivity;
import com.dranerix.ycrs.model.News;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 新闻列表：标题、来源、日期和图片；点击打开新闻详情
 */
public class NewsRecycleAdapter extends RecyclerView.Adapter<NewsRecycleAdapter.ViewHolder> {
    private Context context;
    /**
     * This is the caller's list itself, not a copy: changes to it appear once the adapter is
     * notified.
     */
    private List<News> list;
    /**
     * Shared by every row; it prints year, month and day only, dropping the time of day.
     */
    private SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");

    public NewsRecycleAdapter(Context context, List<News> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final News news = list.get(position);
        holder.tvTitle.setText(news.getNews_title());
        holder.tvDepartment.setText(news.getNews_department());
        // format throws on a null date, so every item must carry one.
        holder.tvDate.setText(sdfdate.format(news.getNews_date()));
        Glide.with(context).load(news.getNews_banner_url()).into(holder.ivPicture);
        // The listener is set on every bind because holders are reused for other rows; it captures
        // this row's news.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingletonWebViewActivity.class);
                intent.putExtra("title", "新闻详情");
                // The id is appended as is, so id 57 asks for newsDetails?id=57.
                intent.putExtra("url", "http://203.0.113.10:8011/terminalApp/newsDetails?id=" + news.getNews_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        TextView tvTitle;
        TextView tvDepartment;
        TextView tvDate;

        ViewHolder(View view) {
            super(view);
            ivPicture = view.findViewById(R.id.iv_news_picture);
            tvTitle = view.findViewById(R.id.tv_news_title);
            tvDepartment = view.findViewById(R.id.tv_news_department);
            tvDate = view.findViewById(R.id.tv_news_date);
        }
    }
}
