/*
 * Lists register records in a RecyclerView. Each row shows the name, the place and the examine
 * text, and a tap sends the record to one of two screens depending on its audit status.
 */
package com.dranerix.ycrs.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranerix.ycrs.R;
import com.dranerix.ycrs.activity.wsbs.YDJYDetailActivity;
import com.dranerix.ycrs.activity.wsbs.YDJYResultActivity;
import com.dranerix.ycrs.model.YdjyRegister;

import java.util.List;

/**
 * 异地就医登记列表：姓名、地点、状态；待审核（auditStatus "0"）的打开结果页（可撤回），其余打开详情
 */
public class YdjyRecycleAdapter extends RecyclerView.Adapter<YdjyRecycleAdapter.ViewHolder> {
    private final Context context;
    /**
     * Kept as given rather than copied, so edits show after a notify call.
     */
    private final List<YdjyRegister> list;

    public YdjyRecycleAdapter(Context context, List<YdjyRegister> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.ydjy_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final YdjyRegister register = list.get(position);
        holder.tvName.setText(register.getName());
        // The parts are joined with spaces; a null part shows as "null".
        holder.tvPlace.setText(register.getProvince() + " " + register.getCity() + " " + register.getArea());
        holder.tvStatus.setText(register.getExamine());
        // Set on each bind so a reused holder opens the record it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "0" opens the result screen, with the examine text as
                // "msg"; any other value, null included, opens the detail screen.
                if ("0".equals(register.getAuditStatus())) {
                    context.startActivity(new Intent(context, YDJYResultActivity.class).putExtra("msg", register.getExamine()));
                } else {
                    // The whole record travels as a Serializable extra, which the detail screen
                    // reads back with getSerializableExtra.
                    context.startActivity(new Intent(context, YDJYDetailActivity.class).putExtra("register", register));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPlace;
        final TextView tvStatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_ydjy_name);
            tvPlace = itemView.findViewById(R.id.tv_ydjy_place);
            tvStatus = itemView.findViewById(R.id.tv_ydjy_status);
        }
    }
}
