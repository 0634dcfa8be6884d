/*
 * Measures how long the reader screen stays in front, stores that time on the device and reports
 * it to the server. onResume starts a timing window, setActive adds the time since the last mark
 * to an in-memory total, and onPause closes the window. onPause then hands the total, in whole
 * seconds, to a background task that merges it into two JSON records in SharedPreferences: one
 * waiting for upload and one of daily totals. pushReadTimeAsync sends the pending record, and once
 * the server answers with status 1, removeSentRecord subtracts what was sent while keeping time
 * added in the meantime. The background tasks and the response handler lock on the shared
 * singleton, so reads and writes of the stored records don't interleave.
 */
package com.alretec.reader.models;

import android.content.SharedPreferences;

import com.alretec.reader.api.ServerApi;
import com.alretec.reader.app.MainApplication;
import com.alretec.reader.entities.response.BaseResponse;
import com.alretec.reader.util.DateUtil;
import com.alretec.reader.util.Logger;
import com.alretec.reader.util.TaskRunner;
import com.google.gson.Gson;
import com.km.easyhttp.callback.HttpCallback;

import java.util.ArrayList;

/**
 * Reach this through getInstance, because the background tasks lock on the static instance and
 * only getInstance assigns it.
 */
public class ReadTimeMod {
    private static final String TAG = "ReadTimeMod";
    private static ReadTimeMod instance;

    public static final String PUSHING_READ_TIME = "pushing_read_time";
    public static final String PUSHING_READ_TIME_SUCCESS_TIME = "pushing_read_time_success_time";
    /**
     * Minimum gap in milliseconds (20 seconds) between two upload attempts when the interval check
     * is requested.
     */
    private static final long PUSHING_READ_TIME_INTERVAL = 20000;
    private Gson mGson;
    private SharedPreferences mSp;

    public static synchronized ReadTimeMod getInstance() {
        if (instance == null) {
            instance = new ReadTimeMod();
        }
        return instance;
    }

    public ReadTimeMod() {
        mGson = MainApplication.getGson();
        mSp = MainApplication.getSharePrefer();
    }

    /**
     * Start of the current timing window, in milliseconds; onResume sets it and setActive moves it
     * forward after each count.
     */
    private long mActivieMs = Long.MAX_VALUE;
    private boolean mReaderIsShow = false;
    /**
     * Milliseconds gathered since the last onPause; updateReadTime resets it to zero when it hands
     * the value off.
     */
    private long mCurrentDuration = 0;// 每次打开的阅读时长

    public void onResume() {
        Logger.log(TAG, "onResume");
        // Time before this call is never counted, because the window starts at the moment of
        // resuming.
        this.mReaderIsShow = true;
        mActivieMs = System.currentTimeMillis();
        BookReadTimeMod.getInstance().onResume();
    }

    public void onPause() {
        Logger.log(TAG, "onPause");
        // This must run while mReaderIsShow is still true, or setActive returns at once and the
        // last span of reading is lost.
        setActive();

        mReaderIsShow = false;

        // 保存阅读时长
        updateReadTime();

        BookReadTimeMod.getInstance().onPause();
    }

    /** 标记活跃点 */
    public void setActive() {
        // 只处理最顶层看书的界面
        if (!this.mReaderIsShow) {
            return;
        }

        long now = System.currentTimeMillis();
        long diff = now - mActivieMs;
        if (diff > 0) {
            Logger.log(TAG, "read time before : " + mCurrentDuration + "ms");
            Logger.log(TAG, "read time diff : " + diff + "ms");
            // Example: marks 100000 ms apart add 100000, but a gap of 400000 ms adds only 180000,
            // so idle time beyond three minutes is dropped.
            long min3 = 3 * 60 * 1000;
            if (diff < min3) {
                // 3分钟以内
                mCurrentDuration += diff;
            } else {
                // 超过3分钟算3分钟
                mCurrentDuration += min3;
            }
            Logger.log(TAG, "read time after : " + mCurrentDuration + "ms");
            // Moving the mark forward only after counting keeps each span from being counted
            // twice.
            mActivieMs = now;
        }
    }

    /**
     * 进行阅读时长的推送
     * 
     * @param isNeedInterval 是否需要判断推送时间间隔和最低上传时长
     */
    public void pushReadTimeAsync(final boolean isNeedInterval) {
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                // The lock covers reading the record and starting the request; the response
                // arrives later and takes the lock again inside removeSentRecord.
                synchronized (instance) {
                    Logger.log(TAG, "pushReadTimeAsync start");

                    final ReadTimeRecord luciEntity = getReadTimeRecord();
                    if (luciEntity == null) {
                        return;
                    }

                    // 未到时间间隔,直接退出,不处理
                    if (isNeedInterval) {
                        long now = System.currentTimeMillis();
                        // This is 0 when no attempt was ever saved, so the first interval check
                        // always passes.
                        long last = mSp.getLong(PUSHING_READ_TIME, 0);
                        if (now - last < PUSHING_READ_TIME_INTERVAL) {
                            return;
                        }

                        // 如果阅读时长未达到最低上传时长
                        // 则退出
                        if (!checkReadTimeCanUpload(luciEntity)) {
                            return;
                        }
                    }

                    // The attempt time is saved before the request goes out, so a failed send
                    // still delays the next interval-checked push by 20 seconds; with
                    // isNeedInterval false, both the interval and the minimum checks are skipped.
                    mSp.edit().putLong(PUSHING_READ_TIME, System.currentTimeMillis()).apply();
                    // The payload is the record's toString form, such as "t1,120;t2,45;", where
                    // each pair is a timestamp in seconds and a duration in seconds.
                    ServerApi.reportReadLength(luciEntity.toString(), new HttpCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse result) {
                            // Only status 1 counts as accepted; any other answer leaves the stored
                            // record as it is, so the same time is sent again on a later push.
                            if (result != null && result.getStatus() == 1) {
                                Logger.log(TAG, "发送时长成功");
                                // 更新最后提交成功时间
                                mSp.edit().putLong(PUSHING_READ_TIME_SUCCESS_TIME, System.currentTimeMillis()).apply();
                                // 提交成功后，再进行清理
                                removeSentRecord(luciEntity);
                            }
                        }

                        @Override
                        public void onFailure(Throwable throwable, String error_msg) {
                            Logger.log(TAG, "发送时长失败");
                        }
                    });
                }
            }
        });
    }

    /**
     * 更新阅读时长
     */
    private void updateReadTime() {
        // Copying and then zeroing on the calling thread lets new reading start from zero while
        // the background merge uses the captured value.
        final long readDuration = mCurrentDuration;
        mCurrentDuration = 0;// mCurrentDuration置零
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (instance) {
                    // 追加时长
                    long now = System.currentTimeMillis() / 1000;
                    // Both values are in seconds; integer division drops the sub-second part, so
                    // 2500 ms becomes 2 seconds and the other 500 ms is lost.
                    mergeReadDuration(now, (int) (readDuration / 1000));
                }
            }
        });
    }

    /**
     * Removes the sent entries from the stored record and keeps time added after sending.
     */
    private void removeSentRecord(ReadTimeRecord sent) {
        // Works from the copy that was sent. add only ever changes the last entry or appends a new
        // one, so the sent entries before the last are still unchanged at the front of the stored
        // record and can be dropped.
        synchronized (instance) {
            ReadTimeRecord current = getReadTimeRecord();
            int size = sent.mTimeStamp.size();
            if (current == null || size == 0) {
                return;
            }
            // A stored record with fewer entries than were sent can't be matched against it, so
            // the whole record is cleared.
            if (current.mTimeStamp.size() < size) {
                mSp.edit().remove(READ_TIME_LOCAL).apply();
                return;
            }
            ReadTimeRecord rest = new ReadTimeRecord();
            // Starting at size - 1 keeps the last sent entry, because a same-day merge may have
            // grown it after the send.
            for (int i = size - 1; i < current.mTimeStamp.size(); i++) {
                rest.mTimeStamp.add(current.mTimeStamp.get(i));
                rest.mReadDuration.add(current.mReadDuration.get(i));
            }
            // Example: the last sent duration was 50 and the stored entry is now 80, so 30 seconds
            // remain and are kept; if nothing was added, left is 0 and the entry is removed.
            int left = rest.mReadDuration.get(0) - sent.mReadDuration.get(size - 1);
            if (left > 0) {
                rest.mReadDuration.set(0, left);
            } else {
                rest.mTimeStamp.remove(0);
                rest.mReadDuration.remove(0);
            }
            // Removing the key when nothing is left makes getReadTimeRecord return null, so the
            // next push stops early.
            if (rest.mTimeStamp.isEmpty()) {
                mSp.edit().remove(READ_TIME_LOCAL).apply();
            } else {
                mSp.edit().putString(READ_TIME_LOCAL, TransfromToString(rest)).apply();
            }
        }
    }

    /**
     * 判断记录里的时长是否达到最低上传时长
     */
    private boolean checkReadTimeCanUpload(ReadTimeRecord luciEntity) {
        // 还没到达提交时长，直接退出
        int readtimeUpload = MainApplication.getSharePrefer().getInt("reader_config_readtimeupload", 10) * 60;
        int readTotalTime = luciEntity.getTotalReadTime();
        Logger.log(TAG, "readtimeUpload : " + readtimeUpload + "s");
        Logger.log(TAG, "readTotalTime : " + readTotalTime + "s");
        if (readTotalTime < readtimeUpload) {
            return false;
        }

        return true;
    }

    public static final String READ_TIME_LOCAL = "read_time_local";// 本地阅读记录，推送成功后清空
    public static final String USER_ONE_DAY_READ_TIME_LOCAL = "user_one_day_read_time_local";// 用户当天阅读记录

    /**
     * 清除用户缓存的阅读记录
     */
    public void clearUserReadTimeRecord() {
        SharedPreferences sp = mSp;
        // On Android, putting null removes the key, so getUserReadTimeRecord returns null
        // afterwards.
        sp.edit().putString(USER_ONE_DAY_READ_TIME_LOCAL, null).apply();
    }

    /** 获取用户阅读记录 */
    public ReadTimeRecord getUserReadTimeRecord() {
        SharedPreferences sp = mSp;
        String luciString = sp.getString(USER_ONE_DAY_READ_TIME_LOCAL, null);
        // Returns null when nothing is stored or when the stored JSON can't be parsed.
        return TransformToRecord(luciString);
    }

    /** 获取阅读记录 */
    public ReadTimeRecord getReadTimeRecord() {
        String luciString = mSp.getString(READ_TIME_LOCAL, null);
        return TransformToRecord(luciString);
    }

    /** 追加本地阅读时长 */
    private String mergeReadDuration(long timestamp, int duration) {
        // 保存用户当天的阅读时长
        mergeOneDayReadDuration(timestamp, duration);

        // The daily record is updated first, then the pending-upload record.
        String luciString = mSp.getString(READ_TIME_LOCAL, null);
        ReadTimeRecord luciEntity = TransformToRecord(luciString);
        // A missing or unparseable value starts a fresh record, so corrupt stored data is
        // overwritten rather than kept.
        if (luciEntity == null) {
            luciEntity = new ReadTimeRecord();
        }

        luciEntity.add(timestamp, duration);

        String newLuciString = TransfromToString(luciEntity);
        mSp.edit().putString(READ_TIME_LOCAL, newLuciString).apply();
        // Returns the stored JSON; updateReadTime ignores this value.
        return newLuciString;
    }

    /** 追加用户当天的时长 */
    private String mergeOneDayReadDuration(long timestamp, int duration) {
        String luciString = mSp.getString(USER_ONE_DAY_READ_TIME_LOCAL, null);
        ReadTimeRecord luciEntity = TransformToRecord(luciString);
        if (luciEntity == null) {
            luciEntity = new ReadTimeRecord();
        }

        // Unlike add, addOneDay caps a first or new-day duration at
        // DateUtil.getDailyLimitSeconds(); same-day merges are summed without that cap.
        luciEntity.addOneDay(timestamp, duration);

        String newLuciString = TransfromToString(luciEntity);
        mSp.edit().putString(USER_ONE_DAY_READ_TIME_LOCAL, newLuciString).apply();
        return newLuciString;
    }

    private ReadTimeRecord TransformToRecord(String luciString) {
        ReadTimeRecord luciEntity = null;
        try {
            // Gson returns null for a null or empty string, so callers treat bad data and absent
            // data the same way.
            luciEntity = mGson.fromJson(luciString, ReadTimeRecord.class);
        } catch (Exception e) {
            // 不影响流程，但是打印提示
            e.printStackTrace();
        }
        return luciEntity;
    }

    private String TransfromToString(ReadTimeRecord luciEntity) {
        return mGson.toJson(luciEntity);
    }

    /** 阅读时长记录列表 */
    public static class ReadTimeRecord {
        // 阅读时长记录
        ArrayList<Long> mTimeStamp;
        /**
         * Parallel lists: entry i of mTimeStamp pairs with entry i of mReadDuration, both in
         * seconds, and every change here adds or removes both together.
         */
        ArrayList<Integer> mReadDuration;

        /** 获取总阅读时长 */
        public int getTotalReadTime() {
            // Sum in seconds over all entries, compared against the upload threshold in
            // checkReadTimeCanUpload.
            int total = 0;
            for (int i = 0; i < mReadDuration.size(); i++) {
                total = total + mReadDuration.get(i);
            }
            return total;
        }

        public ReadTimeRecord() {
            mTimeStamp = new ArrayList<Long>();
            mReadDuration = new ArrayList<Integer>();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mTimeStamp.size(); i++) {
                sb.append(mTimeStamp.get(i));
                sb.append(",");
                sb.append(mReadDuration.get(i));
                sb.append(";");
            }
            return sb.toString();
        }

        public void add(long timestamp, int duration) {
            Logger.log(TAG, "record before : " + toString());
            Logger.log(TAG, "record add : " + "" + timestamp + "," + duration);

            int size = mTimeStamp.size();
            if (size == 0) {
                // 第一条记录，清理掉之前的记录，直接添加即可
                mTimeStamp.clear();
                mReadDuration.clear();
                mTimeStamp.add(timestamp);
                mReadDuration.add(duration);
            } else {
                // A timestamp equal to or older than the last one falls through with no change, so
                // its duration is dropped.
                long lastT = mTimeStamp.get(size - 1);
                // 时间戳更大时才追加
                if (timestamp > lastT) {
                    // Example: a last entry (t, 120) and a same-day call (t+300, 45) become
                    // (t+300, 165); a call on another day appends a new pair, which gives at most
                    // one entry per day while timestamps increase.
                    if (DateUtil.isSameDay(timestamp, lastT)) {
                        // 同一天,则合并到最后一条记录
                        // 时长累加，时间戳更新为最新
                        mTimeStamp.remove(size - 1);
                        mTimeStamp.add(timestamp);
                        duration = mReadDuration.get(size - 1) + duration;
                        mReadDuration.remove(size - 1);
                        mReadDuration.add(duration);
                    } else {
                        // 新的一天
                        mTimeStamp.add(timestamp);
                        mReadDuration.add(duration);
                    }

                    Logger.log(TAG, "record after : " + toString());
                }
            }
        }

        /** 记录用户当天的阅读时长 */
        private void addOneDay(long timestamp, int duration) {
            Logger.log(TAG, "record addOneDay before : " + toString());
            Logger.log(TAG, "record addOneDay add : " + "" + timestamp + "," + duration);
            int size = mTimeStamp.size();
            if (size == 0) {
                // 第一条记录，清理掉之前的记录，直接添加即可
                mTimeStamp.clear();
                mReadDuration.clear();
                int dailyLimitSeconds = DateUtil.getDailyLimitSeconds();
                // The cap also applies to the very first entry, so a record built from empty never
                // starts above the daily limit.
                if (duration > dailyLimitSeconds) {
                    duration = dailyLimitSeconds;
                }
                mTimeStamp.add(timestamp);
                mReadDuration.add(duration);
            } else {
                long lastT = mTimeStamp.get(size - 1);
                // 时间戳更大时才追加
                if (timestamp > lastT) {
                    // A same-day total here can grow past the daily limit, because only first and
                    // new-day durations are capped.
                    if (DateUtil.isSameDay(timestamp, lastT)) {
                        // 同一天,则合并到最后一条记录
                        // 时长累加，时间戳更新为最新
                        mTimeStamp.remove(size - 1);
                        mTimeStamp.add(timestamp);
                        duration = mReadDuration.get(size - 1) + duration;
                        mReadDuration.remove(size - 1);
                        mReadDuration.add(duration);
                    } else {
                        // 新的一天
                        int dailyLimitSeconds = DateUtil.getDailyLimitSeconds();
                        if (duration > dailyLimitSeconds) {
                            duration = dailyLimitSeconds;
                        }
                        mTimeStamp.add(timestamp);
                        mReadDuration.add(duration);
                    }

                    Logger.log(TAG, "record addOneDay after : " + toString());
                }
            }
        }
    }
}
