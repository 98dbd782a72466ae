/*
 * Shows six range buttons (but_today, but_yesterday, but_week, but_month, but_year, but_history)
 * from the view_datechoose layout and keeps one of them selected, like a radio group. Every
 * constructor calls setView, which inflates the layout into this view, looks up the buttons, marks
 * but_today selected and attaches one click listener per button. A click selects its own button,
 * clears the other five, then calls the matching ButtonItemOnClick if one is set. Callbacks can be
 * registered through the set...Onclick methods at any time, because each listener reads its
 * callback field only when the click happens.
 */
package net.britevel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import net.britevel.app.R;

public class DateChooseView extends RelativeLayout {
    /**
     * Holds what inflate returns; with a non-null root the layout is attached to that root and the
     * root is returned, so this field refers to this view itself.
     */
    private RelativeLayout view;

    /**
     * Builds the same button group as the XML constructors; setView runs here too, so the getters
     * return found buttons right after construction.
     */
    public DateChooseView(Context context, View view) {
        super(context);
        setView(context);
    }

    public DateChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView(context);
    }

    public DateChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView(context);
    }

    /**
     * The getters hand out the buttons themselves, so a caller that changes their selected state
     * bypasses the one-selected rule that the listeners keep.
     */
    public Button getBut_history() {
        return but_history;
    }

    //实例化
    private Button but_today;
    private Button but_yesterday;
    private Button but_week;
    private Button but_month;
    private Button but_year;
    private Button but_history;

    public Button getBut_month() {
        return but_month;
    }

    public Button getBut_today() {
        return but_today;
    }

    public Button getBut_week() {
        return but_week;
    }

    public Button getBut_year() {
        return but_year;
    }

    public Button getBut_yesterday() {
        return but_yesterday;
    }

    /**
     * Only the last callback set for each button is kept; passing null turns that callback off,
     * since every listener checks for null before calling.
     */
    public void setHistoryOnclick(ButtonItemOnClick clickHistory) {
        this.buttonHistoryItemOnClick = clickHistory;
    }

    public void setMonthOnclick(ButtonItemOnClick clickMonth) {
        this.buttonMonthItemOnClick = clickMonth;
    }

    public void setTodayOnclick(ButtonItemOnClick clickToday) {
        this.buttontodayItemOnClick = clickToday;
    }

    //单击事件
    private ButtonItemOnClick buttonHistoryItemOnClick;
    /**
     * One optional callback per button, read at click time; any of them may stay null.
     */
    private ButtonItemOnClick buttonMonthItemOnClick;
    private ButtonItemOnClick buttonWeekItemOnClick;
    private ButtonItemOnClick buttonYearItemOnClick;
    private ButtonItemOnClick buttonyesterdayItemOnClick;
    private ButtonItemOnClick buttontodayItemOnClick;

    /**
     * Must run before any click or getter use, because it fills the button fields that every
     * listener dereferences through DateChooseView.this.
     */
    private void setView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children to this view, which is why
        // findViewById below can find the buttons.
        view = (RelativeLayout) inflater.inflate(
                R.layout.view_datechoose, this);
        but_today = (Button) findViewById(R.id.but_today);
        but_yesterday = (Button) findViewById(R.id.but_yesterday);
        but_week = (Button) findViewById(R.id.but_week);
        but_month = (Button) findViewById(R.id.but_month);
        but_year = (Button) findViewById(R.id.but_year);
        but_history = (Button) findViewById(R.id.but_history);
        //绑定单击事件
        but_today.setSelected(true);
        // but_today starts selected, so the group has one active button before the first click.
        but_today.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each listener repeats one pattern: select its own button, clear the other five,
                // then fire its callback. After any click exactly one button is selected, and the
                // state is already updated when the callback runs.
                DateChooseView.this.but_today.setSelected(true);
                DateChooseView.this.but_yesterday.setSelected(false);
                DateChooseView.this.but_week.setSelected(false);
                DateChooseView.this.but_month.setSelected(false);
                DateChooseView.this.but_year.setSelected(false);
                DateChooseView.this.but_history.setSelected(false);
                // A missing callback is skipped, so clicks still move the selection even when
                // nothing is listening.
                if (buttontodayItemOnClick != null)
                    buttontodayItemOnClick.onClick();
            }
        });
        but_yesterday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.this.but_today.setSelected(false);
                DateChooseView.this.but_yesterday.setSelected(true);
                DateChooseView.this.but_week.setSelected(false);
                DateChooseView.this.but_month.setSelected(false);
                DateChooseView.this.but_year.setSelected(false);
                DateChooseView.this.but_history.setSelected(false);
                if (buttonyesterdayItemOnClick != null)
                    buttonyesterdayItemOnClick.onClick();
            }
        });
        but_week.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.this.but_today.setSelected(false);
                DateChooseView.this.but_yesterday.setSelected(false);
                DateChooseView.this.but_week.setSelected(true);
                DateChooseView.this.but_month.setSelected(false);
                DateChooseView.this.but_year.setSelected(false);
                DateChooseView.this.but_history.setSelected(false);
                if (buttonWeekItemOnClick != null)
                    buttonWeekItemOnClick.onClick();
            }
        });
        but_month.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.this.but_today.setSelected(false);
                DateChooseView.this.but_yesterday.setSelected(false);
                DateChooseView.this.but_week.setSelected(false);
                DateChooseView.this.but_month.setSelected(true);
                DateChooseView.this.but_year.setSelected(false);
                DateChooseView.this.but_history.setSelected(false);
                if (buttonMonthItemOnClick != null)
                    buttonMonthItemOnClick.onClick();
            }
        });
        but_year.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.this.but_today.setSelected(false);
                DateChooseView.this.but_yesterday.setSelected(false);
                DateChooseView.this.but_week.setSelected(false);
                DateChooseView.this.but_month.setSelected(false);
                DateChooseView.this.but_year.setSelected(true);
                DateChooseView.this.but_history.setSelected(false);
                if (buttonYearItemOnClick != null)
                    buttonYearItemOnClick.onClick();

            }
        });
        but_history.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DateChooseView.this.but_today.setSelected(false);
                DateChooseView.this.but_yesterday.setSelected(false);
                DateChooseView.this.but_week.setSelected(false);
                DateChooseView.this.but_month.setSelected(false);
                DateChooseView.this.but_year.setSelected(false);
                DateChooseView.this.but_history.setSelected(true);
                if (buttonHistoryItemOnClick != null)
                    buttonHistoryItemOnClick.onClick();

            }
        });
    }

    public void setWeekOnclick(ButtonItemOnClick clickWeek) {
        this.buttonWeekItemOnClick = clickWeek;
    }

    public void setYearOnclick(ButtonItemOnClick clickYear) {
        this.buttonYearItemOnClick = clickYear;
    }

    public void setYesterdayOnclick(ButtonItemOnClick clickYesterday) {
        this.buttonyesterdayItemOnClick = clickYesterday;
    }

    /**
     * Takes no arguments; the button that was clicked is known from which setter registered the
     * callback.
     */
    public interface ButtonItemOnClick {
        void onClick();
    }

}
