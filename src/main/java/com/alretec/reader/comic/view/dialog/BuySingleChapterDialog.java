/*
 * The constructor calls init(), which runs createView before any setter, so the texts are found
 * and the confirm button wired before setEntity can fill them. setEntity must therefore come only
 * after construction. A tap on confirm runs buy(), which hides the layer, passes the box's state
 * to the presenter and asks for the chapter with the ids held in the stored entity.
 */
package com.alretec.reader.comic.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alretec.reader.comic.entity.ComicChapterBuyInfoEntity;
import com.alretec.reader.comic.presenter.ComicBuyContract;
import com.winter.reader.R;

/**
 * Offers to buy the locked chapter whose buy info setEntity gives: its price, the reader's
 * balance and an auto-buy box. Buying asks the presenter for the chapter again with do_buy "1",
 * so the server makes the purchase and answers with the pages.
 */
public class BuySingleChapterDialog extends BaseDialog {

    private ComicBuyContract.Presenter presenter;
    private ComicChapterBuyInfoEntity entity;
    private TextView priceView;
    private TextView balanceView;
    private CheckBox autoBuyBox;

    public BuySingleChapterDialog(Activity activity) {
        super(activity, "BuySingleChapterDialog");
        init();
    }

    @Override
    protected View createView(Activity activity) {
        View view = inflatePanel(activity, R.layout.comic_buy_single_chapter);
        priceView = (TextView) view.findViewById(R.id.comic_buy_price);
        balanceView = (TextView) view.findViewById(R.id.comic_buy_balance);
        autoBuyBox = (CheckBox) view.findViewById(R.id.comic_buy_auto);
        view.findViewById(R.id.comic_buy_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buy();
            }
        });
        return view;
    }

    public void setPresenter(ComicBuyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setEntity(Object entity) {
        // An entity of another type fails this cast. A null is stored and leaves the old texts,
        // and buy() then does nothing until a new entity is given.
        this.entity = (ComicChapterBuyInfoEntity) entity;
        if (this.entity != null) {
            priceView.setText(this.entity.getCurrency() + "阅读币");
            balanceView.setText("余额：" + this.entity.getCurrency_user() + "阅读币");
        }
    }

    private void buy() {
        // Without a presenter or an entity the tap is ignored and the layer stays up.
        if (presenter == null || entity == null) {
            return;
        }
        dismiss();
        boolean autoBuy = autoBuyBox.isChecked();
        // The box's state goes both as a number and as a string: a ticked box sends 1 and "1", an
        // empty one 0 and "0".
        presenter.onAutoBuyChanged(autoBuy ? 1 : 0, autoBuy ? "1" : "0");
        presenter.buyChapter(entity.getComic_id(), entity.getChapter_id(), "1");
    }
}
