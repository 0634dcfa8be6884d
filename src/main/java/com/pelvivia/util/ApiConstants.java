package com.pelvivia.util;

/**
 * The statistics server's addresses. The fields are public and not final: a host may point them
 * at another server (the stand-in backend does, see ReaderServer.pointApp).
 */
public class ApiConstants {

    /** The arrive report goes to BASE_URL + ARRIVE_PATH. */
    public static String BASE_URL = "https://stats.readerapp.example/";
    public static final String ARRIVE_PATH = "log/arrive";
    /** Launches, terminations, start and activation reports. */
    public static String LOG_URL = "https://stats.readerapp.example/log/upload";
    /** Tried when LOG_URL does not answer. */
    public static String LOG_BACKUP_URL = "https://stats-backup.readerapp.example/log/backup";
    /** Type 3 (business) actions. */
    public static String ACTION_URL = "https://stats.readerapp.example/log/action";
}
