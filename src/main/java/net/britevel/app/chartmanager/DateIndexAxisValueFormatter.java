/*
 * Turns an x-axis position into a label whose form depends on dateType, which the constructor sets
 * and setDateType can change later.
 */
package net.britevel.app.chartmanager;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import net.britevel.app.utils.NumberFormatUtils;

/**
 * 类   名:  用于设置X轴视图样式
 */
public class DateIndexAxisValueFormatter extends IndexAxisValueFormatter {
    private int dateType = 0;
    public DateIndexAxisValueFormatter(int type) {
        dateType = type;
    }
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String result = "";
        switch (dateType) {
            // Types 1 and 6 share one label: the integer from value followed by ":00", so 13 gives
            // "13:00".
            case 1:
                //1 小时
            case 6:
                //6 午夜
                result = NumberFormatUtils.getInt(value)+ ":00";
                break;
            case 2:
                // 2本周
                switch ((int) value){
                    case 0:
                        result = "周一";
                        break;
                    case 1:
                        result = "周二";
                        break;
                    case 2:
                        result = "周三";
                        break;
                    case 3:
                        result = "周四";
                        break;
                    case 4:
                        result = "周五";
                        break;
                    case 5:
                        result = "周六";
                        break;
                    case 6:
                        result = "周日";
                        break;
                }
                break;
            case 3:
                // 3 当月
                result = (int) value + 1 + "号";
                break;
            case 4:
                // 4 年份
                result = (int) value + 1 + "月";
                break;
            case 5:
                // 5 日
            case 7:
                // 7 当前
            default:
                // Types 5 and 7, and any unknown type, use the inherited lookup into the array
                // given to setValues.
                result = super.getFormattedValue(value, axis);
                break;
        }
        return result;
    }

    @Override
    public String[] getValues() {
        return super.getValues();
    }

    @Override
    public void setValues(String[] values) {
        super.setValues(values);
    }

    public void setDateType(int dateType){
        this.dateType = dateType;
    }
}
