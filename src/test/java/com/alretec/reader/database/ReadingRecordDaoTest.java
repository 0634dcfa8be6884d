/*
 * Checks that ReadingRecordDao keeps one reading record per comic. Two saves for comic 4001 leave
 * a single row with the second chapter and page. The async lookup hands that row to onLoaded, and
 * after the comic's records are deleted the same lookup ends in onFailed. The callback helper
 * writes into one-element arrays so the lambdas given to Host.await can see what the callback
 * received.
 */
package com.alretec.reader.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alretec.reader.comic.repository.ComicChapterRepository;
import com.alretec.reader.database.entity.ReadingRecord;
import com.winter.reader.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The comic reader's last page per comic (tb_comic_reading_record). */
@RunWith(RobolectricTestRunner.class)
public class ReadingRecordDaoTest {

    @Test
    public void theLastPageOfAComicIsSavedAndLoadedOneRowPerComic() throws Exception {
        Host.server();
        ReadingRecordDao dao = ReadingRecordDao.getInstance();
        dao.saveRecord(new ReadingRecord(4001, "400101", 3, "http://pages/1.png", "1700000000"));
        // The second save for the same comic replaces the first instead of adding a row, so the
        // wait looks for page 5 and the row count stays 1.
        dao.saveRecord(new ReadingRecord(4001, "400102", 5, "http://pages/2.png", "1700000100"));
        Host.await(() -> dao.getRecordByComic(4001) != null && dao.getRecordByComic(4001).getPageRecord() == 5);
        assertEquals(1, dao.getAllRecords().size());

        final ReadingRecord[] loaded = new ReadingRecord[1];
        final boolean[] none = new boolean[1];
        dao.getRecordByComicAsync(4001, callback(loaded, none));
        Host.await(() -> loaded[0] != null);
        assertEquals("400102", loaded[0].getChapterId());

        dao.deleteRecordsByComic(4001);
        Host.await(() -> dao.getRecordByComic(4001) == null);
        dao.getRecordByComicAsync(4001, callback(loaded, none));
        // With the row gone, the async lookup reports onFailed rather than onLoaded with null; a
        // comic never saved, 4002, reads as null.
        Host.await(() -> none[0]);
        assertNull(dao.getRecordByComic(4002));
    }

    private static ComicChapterRepository.LoadCallback<ReadingRecord> callback(final ReadingRecord[] loaded, final boolean[] none) {
        return new ComicChapterRepository.LoadCallback<ReadingRecord>() {
            @Override
            public void onLoaded(ReadingRecord record) {
                loaded[0] = record;
            }

            @Override
            public void onFailed() {
                none[0] = true;
            }
        };
    }
}
