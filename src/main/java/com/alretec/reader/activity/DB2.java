/*
 * Table browser that takes its SQLiteDatabase from FBReaderDataProvider.getMyDatabase() and keeps
 * it in a field for later queries. If that returns null, onInitData stops before the spinner gets
 * an adapter or listener, so no table can be picked. Otherwise selection flows from the spinner to
 * showTable, which fills the TableLayout with column names and then every record as strings.
 */
package com.alretec.reader.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.alretec.reader.app.MainApplication;
import com.winter.reader.R;

/**
 * Same table browser as DB, but over the database from FBReaderDataProvider.getMyDatabase(),
 * queried with rawQuery.
 */
public class DB2 extends BaseActivity implements AdapterView.OnItemSelectedListener{
    private Spinner tableSpinner;
    private TableLayout tableLayout;
    private String[] tableNames;
    /**
     * Set once in onInitData and reused by each showTable call.
     */
    private SQLiteDatabase database;

    @Override
    protected void onSetContentView() {

        setContentView(R.layout.ej);
    }

    @Override
    protected void onInitView() {
        tableSpinner = (Spinner) findViewById(R.id.yn);
        tableLayout = (TableLayout) findViewById(R.id.yo);

    }

    @Override
    protected void onInitData() {
        database= MainApplication.FBReaderDataProvider.getMyDatabase();
        // With no database, the spinner keeps no adapter and no listener, so onItemSelected and
        // showTable are never reached.
        if(database== null){
            return;
        }
        String tableNamesQuery = "select name from sqlite_master where type='table' order by name";
        Cursor cursor= database.rawQuery(tableNamesQuery, null);
        // Placeholder at index 0. For example, 2 tables give an array of 3.
        tableNames = new String[cursor.getCount() + 1];
        tableNames[0] = "请选择表";
        int i = 1;
        while (cursor.moveToNext()) {
            tableNames[i] = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            i++;
        }
        cursor.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tableNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        tableSpinner.setAdapter(adapter);
        tableSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Skips the placeholder, including the spinner's initial selection of position 0.
        if (position > 0) {
            String selectedTable = tableNames[position];
            showTable(selectedTable);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void showTable(String tableName) {
        // Names reach here only from sqlite_master, so no existence check is made before clearing
        // and querying.
        tableLayout.removeAllViews();

        // 获取表的列名
        String tableSchemaQuery = "PRAGMA table_info(" + tableName + ")";
        Cursor cursor= database.rawQuery(tableSchemaQuery, null);
        String[] columns = new String[cursor.getCount()];
        TableRow headerRow = new TableRow(this);
        int i = 0;
        while (cursor.moveToNext()) {
            columns[i] = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            TextView headerTextView = new TextView(this);
            headerTextView.setText(columns[i] + " | ");
            headerRow.addView(headerTextView);
            i++;
        }
        cursor.close();
        tableLayout.addView(headerRow);

        // 获取表的数据
        String tableDataQuery = "SELECT * FROM " + tableName;
        cursor= database.rawQuery(tableDataQuery, null);
        while (cursor.moveToNext()) {
            TableRow row = new TableRow(this);
            for (int j = 0; j < columns.length; j++) {
                TextView textView = new TextView(this);
                String value = cursor.getString(cursor.getColumnIndexOrThrow(columns[j]));
                textView.setText(value);
                row.addView(textView);
            }
            tableLayout.addView(row);
        }
        cursor.close();
    }
}
