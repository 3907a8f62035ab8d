package com.zenraria.zennewsfeed.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.zenraria.zennewsfeed.R;
import com.zenraria.zennewsfeed.i_search;

/**
 * Asks for a search text and hands it to the tab that opened the dialog; from names that tab.
 */
public class dialog_search extends Dialog {

    public dialog_search(Activity activity, i_search search, String from) {
        super(activity);
        setContentView(R.layout.dialog_search);
        setTitle(R.string.search);
        EditText edSearch = findViewById(R.id.edSearch);
        findViewById(R.id.btnSearch).setOnClickListener(v -> {
            search.getSearch(edSearch.getText().toString());
            dismiss();
        });
    }
}
