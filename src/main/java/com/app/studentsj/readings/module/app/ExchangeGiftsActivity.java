/*
 * Lets the user either pick a gift from a server-supplied grid or describe one themselves with
 * text, an uploaded photo, or both, and submit it. initlayoutview shows a loading dialog, sets up
 * a single-image PictureSelect, the upload callback, a two-column RecyclerView and a text watcher,
 * then requests the gift list. Replies return to requestCurrencyView keyed by giftList and
 * goodsDuih. A chosen photo path arrives in onActivityResult, where it is previewed and uploaded,
 * and the URL the upload returns is kept in giftImg. checkButtonVis keeps the submit view visible
 * only while the text or giftImg is non-empty, and the submit request rechecks the same condition.
 */
package com.app.studentsj.readings.module.app;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.MyRecycleAdapter;
import com.app.studentsj.readings.currency.base.BaseActivity;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.FilesUtils.UploadFile;
import com.app.studentsj.readings.currency.utils.LoadDailog.LoadDialog;
import com.app.studentsj.readings.currency.utils.Picture.PictureSelect;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.MyGiftExchangeDialog;
import com.app.studentsj.readings.module.bean.GiftsListBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.module.exchange.AcGiftDeticls;
import com.app.studentsj.readings.utils.recyclerview.DividerGridItemDecoration;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExchangeGiftsActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private LinearLayout picture;
    private RecyclerView myRecyclerView;
    private TextView exchangeMsg;
    private EditText exchangeEdit;
    private ImageView exchangeAddiv;
    private View exchangeView;
    private ImageView exchangeAddimg;
    private ImageView exchangeDel;
    private TextView exchangeSubmit;

    private PictureSelect pictureSelect;
    private MyRecycleAdapter myRecycleAdapter;
    private List<GiftsListBean.DataBean> dataBeanList = new ArrayList<>();
    private UploadFile uploadFile;
    /**
     * URL of the uploaded photo; the code resets it to "" whenever the photo is removed or a
     * submission succeeds, and TextUtils.isEmpty treats that as no photo.
     */
    private String giftImg = "";
    private String dreamID;

    /**
     * Request codes handed to requestGet and returned to requestCurrencyView to route the two
     * replies; they must stay distinct.
     */
    private final int giftList = 1;
    private final int goodsDuih = 2;


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initlayoutview() {
        // Resets a static field shared with HomeActivity each time this screen is set up.
        HomeActivity.dreamGiftState = "0";
        initView();

        // This dialog is dismissed in the giftList branch of requestCurrencyView, or on a failure.
        LoadDialog.show(context);
        pictureSelect = new PictureSelect(this);
        // Limits selection to one image, which is why onActivityResult only reads element 0 of the
        // result list.
        pictureSelect.setMaxNum(1, true, false, false);


        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void resultImageUrlFile(String url) {
                giftImg = url;
                checkButtonVis();
            }

            @Override
            public void onErrer() {

            }

            @Override
            public void resultImageUrlFile(ImageView addImage, String url) {

            }

            @Override
            public void resultImageUrlFileList(String url) {

            }
        });

        myRecycleAdapter = new MyRecycleAdapter<GiftsListBean.DataBean>(context, dataBeanList, R.layout.item_gift_list, false) {

            // Tapping a tile opens the gift detail screen in "check" mode for that item's id.
            @Override
            protected void setPositionClick(int pos) {

                GiftsListBean.DataBean bean = dataBeanList.get(pos);
                Bundle bundle = new Bundle();
                bundle.putString("ExchangeID", bean.getId());
                bundle.putString("ExchangeType", "check");
                utilsManage.startIntentAc(AcGiftDeticls.class, bundle);
            }

            @Override
            protected void initData(MyViewHolder holder, int pos) {
                GiftsListBean.DataBean bean = dataBeanList.get(pos);
                holder.setImagePicasso(R.id.gift_img, context, bean.getImg());
                holder.setText(R.id.gift_title, bean.getName());
                // Price is formatted through insertComma before display.
                holder.setText(R.id.gift_glod, utilsManage.insertComma(bean.getPrice()));
            }
        };
        myRecyclerView.setLayoutManager(utilsManage.gridLayoutManager(context, 2, true));
        // Two columns with 20 spacing; the colour has alpha 00, so the divider is fully
        // transparent and only the gap shows.
        myRecyclerView.addItemDecoration(new DividerGridItemDecoration(context, 2, 20, Color.parseColor("#00F0F0F0")));
        myRecyclerView.setAdapter(myRecycleAdapter);

        exchangeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                checkButtonVis();
            }
        });

        exchangeMsg.setText("以上没有我的梦想礼物，我要自己填写");

        networkRequestGiftList();

    }

    private void networkRequestGiftList() {
        getP().requestGet(giftList, urlManage.giftList);
    }

    private void networkRequestExcgangeGoods() {
        // The parameters are built first, but nothing is sent when both the text and giftImg are
        // empty; the user only sees a toast.
        String exchangeEditText = exchangeEdit.getText().toString();

        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", sFutils.getUserId());
        param.put("name", exchangeEditText);
        param.put("img", giftImg);

        if (TextUtils.isEmpty(exchangeEditText) && TextUtils.isEmpty(giftImg)) {
            showToast(getString(R.string.message_isnull));
            return;
        }

        // The goodsDuih request code is sent to the myGiftList endpoint, and its reply is handled
        // in the goodsDuih branch below.
        getP().requestGet(goodsDuih, urlManage.myGiftList, param);

    }


    @Override
    public void requestCurrencyView(int requestCode, String message) {
        switch (requestCode) {
            case giftList:
                GiftsListBean bean = new Gson().fromJson(message, GiftsListBean.class);
                // Clearing before adding means a reply whose code is not "1" leaves the grid empty
                // and shows the picture placeholder.
                dataBeanList.clear();
                if (bean.getCode().equals("1")) {
                    dataBeanList.addAll(bean.getData());
                }

                myRecycleAdapter.setList(dataBeanList);
                // The placeholder is visible only when the list holds no items.
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                LoadDialog.dismiss(context);

                break;

            case goodsDuih:
                ResultStringBean resultObjBean = new Gson().fromJson(message, ResultStringBean.class);
                showToast(resultObjBean.getInfo());

                // Clearing the text also fires the text watcher. The form is reset so it can't be
                // submitted twice, and the dialog's confirm button returns to HomeActivity.
                if (resultObjBean.getCode().equals("1")) {
                    exchangeEdit.setText("");
                    giftImg = "";
                    exchangeAddimg.setVisibility(View.GONE);
                    exchangeSubmit.setVisibility(View.GONE);
                    exchangeView.setVisibility(View.GONE);

                    MyGiftExchangeDialog myGiftExchangeDialog = new MyGiftExchangeDialog(context);
                    myGiftExchangeDialog.setYesOnclickListener(null, new MyGiftExchangeDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            utilsManage.startIntentAc(HomeActivity.class);
                        }
                    });
                    myGiftExchangeDialog.show();

                }

                break;

        }

    }

    @Override
    public void requestCurrencyViewFailed(int requestCode) {
        // Runs for a failure of either request, so the loading dialog from setup is also closed
        // when the gift list fails.
        LoadDialog.dismiss(context);
        showToast("网络请求失败");
    }

    private void initView() {
        picture = findViewById(R.id.picture);
        myRecyclerView = findViewById(R.id.myRecyclerView);
        View after = findViewById(R.id.after);
        exchangeMsg = findViewById(R.id.exchange_msg);
        exchangeEdit = findViewById(R.id.exchange_edit);
        exchangeAddiv = findViewById(R.id.exchange_addiv);
        exchangeView = findViewById(R.id.exchange_view);
        exchangeAddimg = findViewById(R.id.exchange_addimg);
        exchangeDel = findViewById(R.id.exchange_del);
        exchangeSubmit = findViewById(R.id.exchange_submit);

        // Clicks pass through utilsManage.onClickListener, which forwards them to click(this).
        after.setOnClickListener(utilsManage.onClickListener(this));
        exchangeAddiv.setOnClickListener(utilsManage.onClickListener(this));
        exchangeDel.setOnClickListener(utilsManage.onClickListener(this));
        exchangeSubmit.setOnClickListener(utilsManage.onClickListener(this));

    }

    @Override
    public void click(View v) {
        switch (v.getId()) {
            case R.id.after:

                utilsManage.startIntentAc(HomeActivity.class);
                break;
            case R.id.exchange_addiv:
                pictureSelect.showPictureSeletAc(this);
                break;
            // Removing the photo restores the add icon, hides the preview and clears giftImg, then
            // rechecks whether the text alone still allows submission.
            case R.id.exchange_del:
                exchangeView.setVisibility(View.GONE);
                exchangeDel.setVisibility(View.GONE);
                exchangeAddimg.setVisibility(View.GONE);
                exchangeAddimg.setImageResource(R.drawable.icon_image_add);
                giftImg = "";
                checkButtonVis();
                break;
            case R.id.exchange_submit:
                // The keyboard is closed before submitting; validation happens inside the request
                // method.
                utilsManage.closeKeyBoardMethod(context, getCurrentFocus());
                networkRequestExcgangeGoods();
                break;

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            String s = pictureSelect.onActivityResult(requestCode, data).get(0);
            if (s.contains("content://")) {
                s = UtilsManage.getFilePathByUri_BELOWAPI11(Uri.parse(s), this);
            }
            Picasso.with(context).load(new File(s)).into(exchangeAddimg);
            uploadFile.uploadFile(null, s, false);
            exchangeView.setVisibility(View.VISIBLE);
            exchangeAddimg.setVisibility(View.VISIBLE);
            exchangeDel.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so PictureSelect can continue picking once access is
        // granted.
        pictureSelect.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void checkButtonVis() {
        // The same rule as the guard in networkRequestExcgangeGoods: text or a photo URL must be
        // present.
        if (TextUtils.isEmpty(exchangeEdit.getText().toString()) && TextUtils.isEmpty(giftImg)) {
            exchangeSubmit.setVisibility(View.GONE);
        } else {
            exchangeSubmit.setVisibility(View.VISIBLE);
        }

    }


    @Override
    protected boolean hidetitle() {
        return true;
    }

    @Override
    protected String settitle() {
        return "梦想礼物";
    }

    @Override
    public int setxmlview() {
        return R.layout.ac_exchange_gifts;
    }

}
