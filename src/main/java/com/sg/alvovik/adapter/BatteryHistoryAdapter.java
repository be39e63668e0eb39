/*
 * Shows stored charging sessions as RecyclerView rows. Each row's holder binds its views when it
 * is created. onBindViewHolder reads the session at that position, parses its numeric string
 * fields, and fills the text views and a three-segment progress bar. setSessions replaces the
 * whole list and redraws every row. The class is abstract, so it is used through a subclass.
 */
package com.sg.alvovik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sg.alvovik.R;
import com.sg.alvovik.roomdatabase.table.BatteryInfoTable;
import com.sg.alvovik.utils.customprogressbar.CustomProgressBar;
import com.sg.alvovik.utils.customprogressbar.ProgressSegment;

import app.ads.TimeFormat;

import java.util.ArrayList;
import java.util.List;

public abstract class BatteryHistoryAdapter extends RecyclerView.Adapter<BatteryHistoryAdapter.MyViewHolder> {
    private List<BatteryInfoTable> sessions;
    private final Context context;

    public BatteryHistoryAdapter(Context context, List<BatteryInfoTable> sessions) {
        this.context = context;
        this.sessions = sessions;
    }

    /**
     * mutate gives this bar its own copy of the thumb drawable's state, so alpha 0 hides the thumb
     * here without changing other views that share the same drawable.
     */
    private void hideThumb(CustomProgressBar pbInternal) {
        Drawable thumb = pbInternal.getThumb().mutate();
        thumb.setAlpha(0);
    }

    /**
     * Splits the bar into three segments in order: the level at plug-in, the gain while charging,
     * and the rest up to 100. For start 20 and end 80 the segments are 20, 60 and 20; the three
     * always add up to 100.
     */
    private void updateProgressBar(CustomProgressBar pbInternal, int start, int end) {
        ArrayList<ProgressSegment> progressItemList = new ArrayList<>();
        ProgressSegment segment = new ProgressSegment();
        segment.setPercent(start);
        segment.setColor(R.color.green_tras);
        progressItemList.add(segment);

        segment = new ProgressSegment();
        segment.setPercent(end - start);
        segment.setColor(R.color.color_green);
        progressItemList.add(segment);

        segment = new ProgressSegment();
        segment.setPercent(100 - end);
        segment.setColor(R.color.colorPrimary);
        progressItemList.add(segment);

        pbInternal.setProgressItems(progressItemList);
        pbInternal.invalidate();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final BatteryInfoTable infoTable = sessions.get(position);
        holder.tvChargingDuration.setText(infoTable.getTotalDuration());

        hideThumb(holder.pbInternal);
        // Both percentages are stored as strings, and a value that is not a whole number makes
        // parseInt throw and stops the bind.
        updateProgressBar(holder.pbInternal, Integer.parseInt(infoTable.getPlugInBatteryPercentage()), Integer.parseInt(infoTable.getPlugOutBatteryPercentage()));

        // The stored string "0" means there was no overtime, so the line is hidden; its text is
        // still set below in either case.
        if (infoTable.getOverTimeChargingDuration().equals("0"))
            holder.tvOverTimeCharging.setVisibility(View.GONE);
        else holder.tvOverTimeCharging.setVisibility(View.VISIBLE);

        holder.tvOverTimeCharging.setText(
                context.getString(R.string.overtime_charging_duration)
                        .concat(" ")
                        .concat(TimeFormat.formatDuration(Long.parseLong(infoTable.getOverTimeChargingDuration()))));
        // This overwrites the raw duration text set earlier; the stored duration is parsed as a
        // long and formatted before display.
        holder.tvChargingDuration.setText("Charged for".concat(" ")
                .concat(TimeFormat.formatDuration(Long.parseLong(infoTable.getTotalDuration()))));
        // The shown gain is the plug-out level minus the plug-in level, so 80 minus 20 gives "60",
        // with no percent sign added here.
        holder.tvChargePercentage.setText(String.valueOf(Integer.parseInt(infoTable.getPlugOutBatteryPercentage()) - Integer.parseInt(infoTable.getPlugInBatteryPercentage())));
        holder.tvStartingBattery.setText(infoTable.getPlugInBatteryPercentage().concat("%"));
        holder.tvEndingBattery.setText(infoTable.getPlugOutBatteryPercentage().concat("%"));
        // Plug-in and plug-out times are stored as numeric strings, and each is shown twice: as a
        // short date and as a time of day.
        holder.ivStartingDay.setText(TimeFormat.formatShortDate(Long.parseLong(infoTable.getPlugInTime())));
        holder.ivEndingDay.setText(TimeFormat.formatShortDate(Long.parseLong(infoTable.getPlugOutTime())));
        holder.ivStartingTime.setText(TimeFormat.formatTime(Long.parseLong(infoTable.getPlugInTime())));
        holder.ivEndingTime.setText(TimeFormat.formatTime(Long.parseLong(infoTable.getPlugOutTime())));
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_battery_history, parent, false);
        return new MyViewHolder(itemView);
    }

    public void setSessions(List<BatteryInfoTable> sessions) {
        this.sessions = sessions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return sessions.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvChargingDuration)
        AppCompatTextView tvChargingDuration;
        @BindView(R.id.tvChargePercentage)
        AppCompatTextView tvChargePercentage;
        @BindView(R.id.pbInternal)
        CustomProgressBar pbInternal;
        @BindView(R.id.tvStartingBattery)
        AppCompatTextView tvStartingBattery;
        @BindView(R.id.tvEndingBattery)
        AppCompatTextView tvEndingBattery;
        @BindView(R.id.ivStartingTime)
        AppCompatTextView ivStartingTime;
        @BindView(R.id.ivStartingDay)
        AppCompatTextView ivStartingDay;
        @BindView(R.id.ivEndingTime)
        AppCompatTextView ivEndingTime;
        @BindView(R.id.ivEndingDay)
        AppCompatTextView ivEndingDay;
        @BindView(R.id.tvOverTimeCharging)
        AppCompatTextView tvOverTimeCharging;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
