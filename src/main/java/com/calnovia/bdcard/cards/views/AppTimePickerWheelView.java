/*
 * Shows a white date picker of year, month and day wheels, plus hour and minute wheels, whose
 * choices cannot pass today's date: years run from START_YEAR to the current year, the current
 * year's months stop at the current month, and that month's days stop at today. Picking a year
 * rebuilds the month list, and picking a month rebuilds the day list. Each of these picks, and
 * each day pick, sends the parsed numbers to an optional callback. The lists, selected indexes and
 * the static START and END fields are the state every step reads, and getSelectedTime builds a
 * yyyy-MM-dd string from them.
 */
package com.calnovia.bdcard.cards.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.qqtheme.framework.util.DateUtils;

import com.calnovia.authorize.ILog;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.bdcard.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;

public class AppTimePickerWheelView extends FrameLayout {

    /**
     * The five wheels are null until ButterKnife binds them in initial(), so nothing may touch
     * them before init() has run it.
     */
    @BindView(R.id.wv_hour)
    FixedWheelView wvHour;
    @BindView(R.id.wv_min)
    FixedWheelView wvMin;
    @BindView(R.id.wv_year)
    FixedWheelView wvYear;
    @BindView(R.id.wv_month)
    FixedWheelView wvMonth;
    @BindView(R.id.wv_day)
    FixedWheelView wvDay;

    /**
     * These are static, so every instance shares them, and each init() call overwrites the END
     * values with today's date.
     */
    public static int START_YEAR = 1900, START_MONTH = 1, START_DAY = 1;
    public static int END_YEAR = 2050, END_MONTH = 1, END_DAY = 1;
    /**
     * Optional callback; while it is null, wheel picks notify no one.
     */
    private GetMonthAndDayForXingzuo getMonthAndDayForXingzuo;
    /**
     * Hold the last month and day labels the user picked, such as "03月", so the same entry can be
     * found again after a list is rebuilt; while empty they match nothing and the current index is
     * kept.
     */
    private String choosedMonth = "", choosedDay = "";

    /**
     * Every month entry ends in "月" and every day entry in "日", and callers cut off that single
     * last character with substring(0, length - 1) to get the number.
     */
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<String> months = new ArrayList<>();
    private ArrayList<String> days = new ArrayList<>();
    private ArrayList<String> hours = new ArrayList<>();
    private ArrayList<String> minutes = new ArrayList<>();
    /**
     * Each index points into its matching list and must stay below that list's size, because
     * getSelectedTime and the callbacks call get() with it.
     */
    private int selectedYearIndex = 0, selectedMonthIndex = 0, selectedDayIndex = 0, selectedHourIndex = 0, selectedMiIndex = 0;


    public AppTimePickerWheelView(Context context) {
        super(context);
        init();
    }

    public AppTimePickerWheelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The year is matched by its text, while month and day are 1-based values turned into indexes,
     * so month 5 selects index 4.
     */
    public void setYMDNow(int year, int month, int day) {
        ILog.i("Info", "=========year=" + year + "=========month=" + month + "=======day=" + day);
        wvYear.setSelectedItem(year + "");
        wvMonth.setSelectedIndex(month - 1);
        wvDay.setSelectedIndex(day - 1);
    }

    /**
     * The END values must be set before initial(), because the month and day lists it builds stop
     * at them.
     */
    public void init() {
        END_YEAR = TimeUtil.getCurrentYear();
        END_MONTH = TimeUtil.getCurrentMonth();
        END_DAY = TimeUtil.getCurrDay();
        initial();

        wvYear.setItems(years, selectedYearIndex);
        wvYear.setOnWheelViewListener(new FixedWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                selectedYearIndex = selectedIndex;

                // Months are rebuilt from scratch: the current year gets 1 to END_MONTH, so with
                // END_MONTH 5 the list is "01月" to "05月", and any other year gets all twelve.
                months.clear();
                if (DateUtils.trimZero(years.get(selectedYearIndex)) == END_YEAR) {
                    for (int i = 1; i <= END_MONTH; i++) {
                        months.add(DateUtils.fillZero(i) + "月");
                    }
                } else {
                    for (int i = 1; i <= 12; i++) {
                        months.add(DateUtils.fillZero(i) + "月");
                    }
                }
                // Restores the month the user last picked when it exists in the new list; if
                // nothing matches, the previous index stays.
                for (int i = 0; i < months.size(); i++) {
                    if (months.get(i).equals(choosedMonth)) {
                        selectedMonthIndex = i;
                    }
                }
                wvMonth.setItems(months, selectedMonthIndex);
                // Integer.valueOf on the stripped text turns "03月" into 3, so the callback gets
                // plain numbers.
                if (getMonthAndDayForXingzuo != null) {
                    getMonthAndDayForXingzuo.getMonthAndDay(Integer.valueOf(years.get(selectedYearIndex)),
                            Integer.valueOf(months.get(selectedMonthIndex).substring(0, months.get(selectedMonthIndex).length() - 1)),
                            Integer.valueOf(days.get(selectedDayIndex).substring(0, days.get(selectedDayIndex).length() - 1)));
                }
            }
        });

        wvMonth.setItems(months, selectedMonthIndex);
        wvMonth.setOnWheelViewListener(new FixedWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Must be stored before preparedDayData(), which reads selectedMonthIndex to
                // choose the month's length.
                selectedMonthIndex = selectedIndex;
                choosedMonth = months.get(selectedIndex);
                ILog.i("Info", "mmmmmmmmmmmmm=======y=" + START_YEAR + "=======M=" + START_MONTH + "======D=" + START_DAY);
                // Cleared first because preparedDayData() only appends.
                days.clear();
                preparedDayData();
                // Clamps the day index when the new month's list is shorter. For example, day 31
                // moving into a 30-day month lands on the last day.
                if (selectedDayIndex>=days.size()){
                    selectedDayIndex=days.size()-1;
                }
                // Runs after the clamp so a day the user picked earlier wins whenever the new
                // month still has it.
                for (int i = 0; i < days.size(); i++) {
                    if (days.get(i).equals(choosedDay)) {
                        selectedDayIndex = i;
                        ILog.i("Info", "=============selectedDayIndex1111" + selectedDayIndex);
                    }
                }
                wvDay.setItems(days, selectedDayIndex);
                if (getMonthAndDayForXingzuo != null) {
                    getMonthAndDayForXingzuo.getMonthAndDay(Integer.valueOf(years.get(selectedYearIndex)),
                            Integer.valueOf(months.get(selectedMonthIndex).substring(0, months.get(selectedMonthIndex).length() - 1)),
                            Integer.valueOf(days.get(selectedDayIndex).substring(0, days.get(selectedDayIndex).length() - 1)));
                }
            }
        });
        wvDay.setItems(days, selectedDayIndex);
        wvDay.setOnWheelViewListener(new FixedWheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int selectedIndex, String item) {
                // Storing the label lets a later month change return to the same day.
                selectedDayIndex = selectedIndex;
                choosedDay = days.get(selectedIndex);
                if (getMonthAndDayForXingzuo != null) {
                    getMonthAndDayForXingzuo.getMonthAndDay(Integer.valueOf(years.get(selectedYearIndex)),
                            Integer.valueOf(months.get(selectedMonthIndex).substring(0, months.get(selectedMonthIndex).length() - 1)),
                            Integer.valueOf(days.get(selectedDayIndex).substring(0, days.get(selectedDayIndex).length() - 1)));
                }
            }
        });
        // The hour and minute wheels get no listener, so they keep the time they opened with, and
        // getSelectedTime ignores them.
        wvHour.setItems(hours, selectedHourIndex);
        wvMin.setItems(minutes, selectedMiIndex);
    }

    /**
     * 调整选择器宽度
     */
    private void adjustWidth() {
        // Each wheel gets a third of this view's width, so at 1080 px every wheel is set to 360
        // px.
        int width = (int) (getWidth() / 3f);

        applyItemWidth(wvDay, width);
        applyItemWidth(wvMonth, width);
        applyItemWidth(wvYear, width);
        applyItemWidth(wvHour, width);
        applyItemWidth(wvMin, width);
    }

    /**
     * 自定义Item宽度
     */
    private void applyItemWidth(FixedWheelView view, int width) {
        // The cast requires each wheel's parent in the inflated layout to be a LinearLayout; any
        // other parent throws ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
        lp.width = width;
        view.setLayoutParams(lp);
    }

    private void initialSetting(FixedWheelView wheelview) {
        wheelview.setTextSize((int) (getContext().getResources().getDimension(R.dimen.w30dp)));
        wheelview.setTextColor(getResources().getColor(R.color.color_787b86), getResources().getColor(R.color.color_000000));
    }

    private void initial() {
        // Inflated without attaching, then added with MATCH_PARENT so the layout fills this
        // FrameLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_footprint_timepicker_wheelview2, this, false);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));
        addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Binding must come before any wheel is used, which starts with initialSetting below.
        ButterKnife.bind(this, rootView);

        // Widths can only be set once layout has given this view a real width, so the sizing waits
        // for the first global layout.
        getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalListener);
        Calendar calendar = Calendar.getInstance();
        // With END_YEAR equal to the calendar year, 2024 − 1900 gives 124, the last of the 125
        // years, so the picker opens on the current year.
        selectedYearIndex = calendar.get(Calendar.YEAR) - START_YEAR;
        selectedHourIndex = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMiIndex = calendar.get(Calendar.MINUTE);
        ILog.i("Info", "==============selectedHourIndex=" + selectedHourIndex);
        ILog.i("Info", "==============selectedMiIndex=" + selectedMiIndex);
        // Month and day open at their first entries, so the first day list is built for January of
        // the current year.
        selectedMonthIndex = 0;
        selectedDayIndex = 0;

        for (int i = START_YEAR; i <= END_YEAR; i++) {
            years.add(String.valueOf(i));
        }
        // The preselected year is END_YEAR, so the months stop at END_MONTH.
        for (int i = START_MONTH; i <= END_MONTH; i++) {
            months.add(DateUtils.fillZero(i) + "月");
        }
        for (int i = 0; i < 24; i++) {
            hours.add(DateUtils.fillZero(i));
        }
        for (int i = 0; i < 60; i++) {
            minutes.add(DateUtils.fillZero(i));
        }

        preparedDayData();
        initialSetting(wvYear);
        initialSetting(wvMonth);
        initialSetting(wvDay);
        initialSetting(wvHour);
        initialSetting(wvMin);
    }
    /**
     * 按指定格式获取选取的时间
     */
    public String getSelectedTime(String f) {
        // If the yyyy-MM-dd text cannot be parsed, the exception is printed and the unconverted
        // string is returned.
        String string = getSelectedTime();
        try {
            string = TimeUtil.transform("yyyy-MM-dd",f, string).toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return string;
    }

    /**
     * 获取选取的时间
     * @return
     * 返回格式yyyy-MM-dd
     */
    public String getSelectedTime() {
        // For "2024", "03月" and "07日" the result is "2024-03-07".
        String year = years.get(selectedYearIndex);
        String month = months.get(selectedMonthIndex).substring(0,months.get(selectedMonthIndex).length()-1);
        String day = days.get(selectedDayIndex).substring(0,days.get(selectedDayIndex).length()-1);
        return year + "-" + month + "-" + day;
    }

    /**
     * Appends one label per day for the selected year and month and returns the count DateUtils
     * reports for that month. For the current month it stops at END_DAY instead, so with END_DAY
     * 15 the list is "01日" to "15日".
     */
    private int preparedDayData() {
        ILog.i("Info", "=======y=" + START_YEAR + "=======M=" + START_MONTH + "======D=" + START_DAY);
        int maxDays = DateUtils.calculateDaysInMonth(DateUtils.trimZero(years.get(selectedYearIndex)),
                DateUtils.trimZero(months.get(selectedMonthIndex).substring(0, months.get(selectedMonthIndex).length() - 1)));

        if (DateUtils.trimZero(years.get(selectedYearIndex)) == END_YEAR
                && DateUtils.trimZero(months.get(selectedMonthIndex).substring(0, months.get(selectedMonthIndex).length() - 1)) == END_MONTH) {
            for (int i = 1; i <= END_DAY; i++) {
                days.add(DateUtils.fillZero(i) + "日");
            }
        } else {
            for (int i = 1; i <= maxDays; i++) {
                days.add(DateUtils.fillZero(i) + "日");
            }
        }
        return maxDays;
    }

    /**
     * Removes itself after its first call, so widths are applied only once.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // 调整选择器宽度
            adjustWidth();
            // 移除监听器
            getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalListener);
        }
    };

    /**
     * Logs the year wheel's measured size.
     */
    public void log() {
        L.d("year:" + wvYear.getWidth() + "," + wvYear.getHeight());
    }

    /**
     * Receives the year, the month from 1 to 12 and the day as plain numbers.
     */
    public interface GetMonthAndDayForXingzuo {
        void getMonthAndDay(int year, int month, int day);
    }

    /**
     * Replaces any earlier callback; passing null stops the notifications.
     */
    public void setGetMonthAndDayForXingzuoListener(GetMonthAndDayForXingzuo getMonthAndDayForXingzuoListener) {
        this.getMonthAndDayForXingzuo = getMonthAndDayForXingzuoListener;
    }
}
