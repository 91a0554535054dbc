/*
 * Static helpers that format durations, compare program times with the current time, and convert
 * schedule dates between numeric and text forms. Two time scales are used. Most checks work in
 * milliseconds since local midnight, truncated to the minute (getNowTime, isLive, isNotStart,
 * getPreviewStartTimeToParse), while isPreview compares against epoch milliseconds. Schedule dates
 * move between the number yyyyMMdd and the text year-month-day, and sortPlaylist orders broadcast
 * programs by their start time string through Utils.timeToSeconds.
 */
package com.torvevo.hainan.handler;

import android.text.format.DateFormat;

import com.torvevo.hainan.utils.Utils;
import com.torvevo.hainan.view.broadcast.bean.Program;

import java.util.ArrayList;
import java.util.Date;

/**
 * 时间处理类
 * 
 *
 */
public class TimeHandler {
    /**
     * 将秒数转换为【时：分：秒】的格式
     *
     * @param seconds
     * @return String
     */
    public static String getHHMMSS(int seconds) {
        String strSeconds = "00:00:00";

        if (0 > seconds) {
            return strSeconds;
        }

        // For 3725 seconds: hh = 1, mm = (3725 - 3600) / 60 = 2, ss = 5, giving "01:02:05";
        // negative input gives "00:00:00", and hours past 99 just make the field wider.
        int hh = seconds / 60 / 60;
        int mm = (seconds - hh * 60 * 60) / 60;
        int ss = seconds % 60;

        strSeconds = "";

        strSeconds += (hh < 10) ? "0" : "";
        strSeconds += hh + ":";
        strSeconds += (mm < 10) ? "0" : "";
        strSeconds += mm + ":";
        strSeconds += (ss < 10) ? "0" : "";
        strSeconds += ss;

        return strSeconds;
    }

    public static String getHHMM(long seconds) {
        // Drops the seconds, so 3725 gives "01:02"; negative input returns the three-part default
        // "00:00:00", not a two-part value.
        String strSeconds = "00:00:00";

        if (0 > seconds) {
            return strSeconds;
        }
        long hh = seconds / 60 / 60;
        long mm = (seconds - hh * 60 * 60) / 60;

        strSeconds = "";

        strSeconds += (hh < 10) ? "0" : "";
        strSeconds += hh + ":";
        strSeconds += (mm < 10) ? "0" : "";
        strSeconds += mm;

        return strSeconds;
    }

    /**
     * 判断当前时间是否在节目的播放时间内
     *
     * @return boolean
     */
    public static boolean isLive(long startTime, long endTime) {
        boolean returnvalue = false;

        Date d = new Date();
        // Milliseconds since local midnight with seconds dropped; at 14:30, n = 52,200,000. The
        // window includes its start and excludes its end.
        long n = d.getHours() * 60 * 60 * 1000 + d.getMinutes() * 60 * 1000;

        if (startTime <= n && endTime > n) returnvalue = true;
        return returnvalue;
    }

    /**
     * 判断是否还未开始，预告
     *
     * @return  true 是预告，false 播放过的节目
     */
    public static boolean isNotStart(long startTime) {
        boolean returnvalue = false;

        Date d = new Date();
        long n = d.getHours() * 60 * 60 * 1000 + d.getMinutes() * 60 * 1000;

        if (startTime > n) returnvalue = true;
        return returnvalue;
    }

    public static ArrayList<String> getWeekDate() {
        ArrayList<String> list = new ArrayList<String>();

        Date d = new Date();
        long t = d.getTime();
        // Produces seven dates, oldest first: i = 7 gives today minus 6 days and i = 1 gives
        // today.
        for (int i = 7; i > 0; i--) {
            list.add((String) DateFormat.format("yyyy-MM-dd", new Date(t - (i - 1) * 24 * 60 * 60 * 1000)));
        }

        return list;
    }

    /**
     * 获取当前日期的字符串,例如：2012-12-20
     *
     * @return String
     */
    public static String getTodayScheduleDateString() {
        return (String) DateFormat.format("yyyy-MM-dd", new Date());
    }

    /**
     * 获取日程id
     *
     * @param scheduleDate 例如：20121220
     * @return 例如：2012-12-20
     */
    public static String getScheduleDateString(long scheduleDate) {
        // 20121220 splits into 2012, 12 and 20; the parts are not zero-padded, so 20120305 gives
        // "2012-3-5".
        long y = scheduleDate / 10000;
        long m = (scheduleDate - y * 10000) / 100;
        long d = scheduleDate % 100;
        return y + "-" + m + "-" + d;
    }


    /**
     * 获取日程id
     *
     * @param scheduleDateStr 例如：2012-12-20
     * @return long
     */
    public static long getScheduleDateLong(String scheduleDateStr) {
    	System.out.println("TimeHandler getScheduleDateLong scheduleDateStr = "+scheduleDateStr);
        String[] list = scheduleDateStr.split("-");
        // Joins the three parts as written, so month and day need two digits: "2012-12-20" gives
        // 20121220. Fewer than three parts throws ArrayIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException.
        return Integer.parseInt(list[0] + list[1] + list[2]);
    }

    /**
     * 把2012-02-02 转成 星期和 2月2
     */
    public static String getFormatDateString(String scheduleDateStr) {
        String[] list = scheduleDateStr.split("-");

        Date d = new Date();
        // Starts from the first of the current month, so no day overflows into the next month,
        // then overwrites year, month and day in that order. The result is the weekday name, a
        // line break, then month and day.
        d.setDate(1);
        d.setYear(Integer.parseInt(list[0]) - 1900);
        d.setMonth(Integer.parseInt(list[1]) - 1);
        d.setDate(Integer.parseInt(list[2]));

        return (String) DateFormat.format("E\nM月d", d);

    }


    /**
     * 对当天播放列表按开始时间进行排序
     *
     * @param playlist
     */
    public static ArrayList<Program> sortPlaylist(ArrayList<Program> playlist) {
        // An empty list is returned as it is; otherwise the result is the reordered copy.
        if (playlist.size() > 0) {

            // 复制输入的场次列表为result，作为返回值。
            ArrayList<Program> result = (ArrayList<Program>) playlist.clone();

            // 按开始时间早于它的节目数确定每个节目的位置
            Program p;
            for (int i = 0; i < playlist.size(); i++) {
                p = playlist.get(i);

                int index = 0;
                for (int j = 0; j < playlist.size(); j++) {
                	
                	if (Utils.timeToSeconds(playlist.get(j).getStartTime()) < Utils.timeToSeconds(p.getStartTime())) {
                        index++;
                    }
                }
                
                // Example: start times 10:00, 08:00 and 09:00 give indices 2, 0 and 1. Programs
                // with equal start times share an index, so the later one in the input overwrites
                // the earlier in that slot.
                result.set(index, p);
            }

            playlist = result;
        }
        return playlist;
    }

    /**
     * 判断节目开始时间是否晚于当前时间
     *
     * @return  true 还未开始的节目，false 正在播放或播放过的节目
     */
    public static boolean isPreview(long startTime) {
        boolean returnvalue = false;

        // Unlike isNotStart, this compares against epoch milliseconds, so startTime must be a full
        // timestamp.
        final long n = new Date().getTime();
        System.out.println("TimeHandler isPreview startTime = "+startTime+", now = "+n);
        if (startTime > n) returnvalue = true;
        return returnvalue;
    }


    /***
     * 获取当前时间  的ms  数 !!
     */
    public static long getNowTime() {
        Date d = new Date();
        // Uses the same scale as isLive: milliseconds since local midnight, with seconds dropped.
        return (d.getHours() * 60 * 60 + d.getMinutes() * 60) * 1000;

    }
    
    // 今天的日期，例如：20121220
 	public static long getTodayTime() {
 		
 		// Returns yyyyMMdd as a number, such as 20121220, the same form getScheduleDateString
 		// takes.
 		return Integer.parseInt((String) DateFormat.format("yyyyMMdd", new Date()));
 	}

    public static long getPreviewStartTimeToParse (long startTime){
    	Date date = new Date(startTime);
    	System.out.println("TimeHandler getPreviewStartTimeToParse date "+date);
    	// Turns an epoch timestamp into milliseconds since local midnight, with seconds dropped,
    	// so it can be compared with getNowTime and isLive.
    	return (date.getHours()*3600+date.getMinutes()*60)*1000;
    }

}
