/*
 * Drives the exchange tab: a two-column grid of redeemable gifts, a header showing the user's
 * points and progress toward a chosen dream gift, a footer image of that gift, and a form to
 * propose one's own dream gift by name and picture. The list is requested again on every onResume,
 * and because pageNum stays 1, each reply replaces the list. Tapping a grid item or the footer
 * image opens AcGiftDeticls with that gift's id. The picture path runs from the picker through
 * onActivityResult, which previews the file and starts an upload, to the upload callback, which
 * stores the URL in giftImg. Both that callback and the text watcher call checkButtonVis, and a
 * successful submit clears the form and shows MyGiftExchangeDialog.
 */
package com.app.studentsj.readings.module.exchange;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.studentsj.readings.R;
import com.app.studentsj.readings.adapter.FrExchangeAdapter;
import com.app.studentsj.readings.currency.base.BaseFragment;
import com.app.studentsj.readings.currency.mvp.CurrencyPresenter;
import com.app.studentsj.readings.currency.mvp.CurrencyView;
import com.app.studentsj.readings.currency.utils.FilesUtils.UploadFile;
import com.app.studentsj.readings.currency.utils.Picture.PictureSelect;
import com.app.studentsj.readings.currency.utils.UtilsManage;
import com.app.studentsj.readings.dialog.MyGiftExchangeDialog;
import com.app.studentsj.readings.module.app.HomeActivity;
import com.app.studentsj.readings.module.app.TextViewActivity;
import com.app.studentsj.readings.module.bean.ExchangeBean;
import com.app.studentsj.readings.module.bean.ResultStringBean;
import com.app.studentsj.readings.utils.RoundedImageView;
import com.google.gson.Gson;
import com.shehuan.niv.NiceImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * 兑换夹子
 * */
public class FrExchange extends BaseFragment<CurrencyPresenter> implements CurrencyView, UtilsManage.UtilsOnClickListener {

    private TextView exchangeRule,
            exchangeNumber,
            exchangeJindu,
            exchangeTitle,
            exchangeMsg,
            exchangeSubmit;
    private EditText exchangeEdit;
    private NiceImageView exchangeImage;
    private RecyclerView myRecyclerView;
    private LinearLayout picture;
    private ImageView exchangeAddiv, exchangeDel, exchangeAddimg;
    private RoundedImageView exchangeImages;

    private ProgressBar exchangeProgress;
    /**
     * The header and footer are inflated on their own and handed to the adapter, so their child
     * views are looked up on headView and footView, not on the fragment layout.
     */
    private View headView, exchangeHead, exchangeView, exchangeOld,
            footView, exchangeFoot;

    /**
     * giftImg holds the uploaded URL, with "" meaning none. dreamID is set only when a reply
     * includes a dream gift. priceMe is the comma-formatted balance.
     */
    private String giftImg = "", dreamID, priceMe;
    private List<ExchangeBean.DataBean> dataBeanList = new ArrayList<>();
    private FrExchangeAdapter exchangeAdapter;
    /**
     * Nothing shown changes pageNum, so every list reply runs the clear-then-add path.
     */
    private int pageNum = 1;
    private UploadFile uploadFile;
    private PictureSelect pictureSelect;
    private ExchangeBean.DreamBean dreamBean = null;

    /**
     * These request codes come back as the type argument of requestCurrencyView.
     */
    private final int goodsList = 1;
    private final int goodsDuih = 2;

    @Override
    protected void initlayoutview() {
        initView();
        initHeadView();
        initFootView();
        pictureSelect = new PictureSelect(getActivity());
        // One picture at most; onActivityResult reads only the first returned path.
        pictureSelect.setMaxNum(1, true, false, false);

        uploadFile = new UploadFile(context, new UploadFile.ImageUrlFile() {
            @Override
            public void onErrer() {

            }

            @Override
            public void resultImageUrlFile(ImageView view, String imgUrl) {

            }

            @Override
            public void resultImageUrlFileList(String imgUrl) {

            }

            @Override
            public void resultImageUrlFile(String imgUrl) {
                // Only this callback changes state, so giftImg is set only after an upload reports
                // its URL; the other callbacks leave it as it was.
                giftImg = imgUrl;
                checkButtonVis();
            }
        });

        exchangeAdapter = new FrExchangeAdapter(context, headView, footView, new FrExchangeAdapter.onItemClickListener() {
            @Override
            public void onClickListener(int position, int val) {
                ExchangeBean.DataBean dataBean = dataBeanList.get(position);
                Bundle bundle = new Bundle();
                // The id is passed under "ExchangeID", the key AcGiftDeticls reads from the launch
                // bundle.
                bundle.putString("ExchangeID", dataBean.getId());
                utilsManage.startIntentAc(AcGiftDeticls.class, bundle);
            }
        });
        // Two columns per row.
        GridLayoutManager gridLayoutManager = utilsManage.gridLayoutManager(context, 2, true);
        myRecyclerView.setLayoutManager(gridLayoutManager);
        myRecyclerView.setAdapter(exchangeAdapter);
        exchangeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 20 characters or more this only shows a toast; the text itself is not cut
                // here.
                if (s.length() >= 20)
                    showToast("最多20字");
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkButtonVis();
            }
        });

        exchangeMsg.setText("以上没有我的梦想礼物，我要自己填写");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on each resume refreshes the balance and dream gift after returning from the
        // detail or history screens.
        networkRequestExcgangeList("");
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.fr_exchange;
    }

    /*
     * 获取积分兑换列表
     * */
    private void networkRequestExcgangeList(String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", sFutils.getUserId());
        // Every shown caller passes "", so goods_id is sent empty.
        map.put("goods_id", type);
        map.put("pn", String.valueOf(pageNum));
        // Up to 30 items are requested per page.
        map.put("page", "30");
        ((CurrencyPresenter) getP()).requestGet(goodsList, urlManage.excgange_goodsList, map);
    }

    /*
     * 兑换
     * */
    private void networkRequestExcgangeGoods() {
        String name = exchangeEdit.getText().toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", sFutils.getUserId());
        params.put("name", name);
        params.put("img", giftImg);
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(giftImg)) {
            showToast(getString(R.string.message_isnull));
        }
        ((CurrencyPresenter) getP()).requestGet(goodsDuih, urlManage.myGiftList, params);
    }


    @Override
    public void requestCurrencyView(int type, String jsonResult) {
        switch (type) {
            case goodsList:
                ExchangeBean exchangeBean = new Gson().fromJson(jsonResult, ExchangeBean.class);
                if (exchangeBean.getCode().equals("1")) {
                    if (pageNum == 1)
                        dataBeanList.clear();

                    List<ExchangeBean.DataBean> data = exchangeBean.getData();
                    // getData must return a list, or addAll throws.
                    dataBeanList.addAll(data);
                    exchangeAdapter.setData(dataBeanList);

                    String price = exchangeBean.getPrice();
                    priceMe = utilsManage.insertComma(price);

                    dreamBean = exchangeBean.getDream();

                    // Whether the reply has a dream gift decides the header text, the progress bar
                    // and whether the footer is shown.
                    if (dreamBean != null) {
                        // HomeActivity.dreamGiftState records whether a dream gift is set: "1" if
                        // set, "0" if not.
                        HomeActivity.dreamGiftState = "1";
                        dreamID = dreamBean.getGoods_id();
                        String price1 = dreamBean.getPrice();
                        String pricemy = utilsManage.insertComma(price1);
                        exchangeTitle.setText("梦想礼物(" + dreamBean.getName() + ")");
                        exchangeTitle.setTextSize(14);
                        exchangeNumber.setText(priceMe);
                        Picasso.with(context).load(dreamBean.getImg()).into(exchangeImage);

                        // The progress text reads as balance over price, for example "50/200".
                        exchangeJindu.setText(priceMe + "/" + pricemy);
                        Float mPricemy = Float.valueOf(priceMe);
                        Float mPricememy = Float.valueOf(pricemy);
                        // For example, balance 50 and price 200 give 50 × 100 / 200 = 25, so the
                        // bar shows 25. Balance 300 against price 200 would give 150, so the next
                        // line caps it at 100.
                        float mPriceJ = (mPricemy * 100) / mPricememy;
                        //最大100
                        exchangeProgress.setProgress(mPricemy > mPricememy ? 100 : (int) mPriceJ);
                        Picasso.with(context).load(dreamBean.getImg()).into(exchangeImages);
                        // The footer appears only together with a dream gift, so dreamID is set
                        // whenever its image can be tapped.
                        exchangeFoot.setVisibility(View.VISIBLE);
                    } else {
                        HomeActivity.dreamGiftState = "0";
                        Picasso.with(context).load(R.drawable.ic_bitmap_null).into(exchangeImage);
                        exchangeTitle.setText("请选择你的梦想礼物，可积分兑换呦");
                        exchangeTitle.setTextSize(12);
                        exchangeNumber.setText(priceMe);
                        exchangeJindu.setText(priceMe + "/0");

                        exchangeFoot.setVisibility(View.GONE);
                    }

                }
                // This runs even when the code is not "1", so a failed first load with an empty
                // list shows the placeholder.
                picture.setVisibility(dataBeanList.size() > 0 ? View.GONE : View.VISIBLE);
                break;
            case goodsDuih:
                ResultStringBean resultStringBean = new Gson().fromJson(jsonResult, ResultStringBean.class);
                showToast(resultStringBean.getInfo());
                if (resultStringBean.getCode().equals("1")) {
                    // A successful proposal clears the name and image and hides the preview and
                    // the submit button.
                    exchangeEdit.setText("");
                    giftImg = "";
                    exchangeAddimg.setVisibility(View.GONE);
                    exchangeSubmit.setVisibility(View.GONE);
                    exchangeView.setVisibility(View.GONE);
                    MyGiftExchangeDialog exchangeDialog = new MyGiftExchangeDialog(context);
                    exchangeDialog.show();
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed(int type) {

    }

    private void initView() {
        // These views live in the fragment layout itself, unlike the header and footer views.
        exchangeRule = findviewById(R.id.exchange_rule);
        picture = findviewById(R.id.picture);
        myRecyclerView = findviewById(R.id.myRecyclerView);
        exchangeMsg = findviewById(R.id.exchange_msg);
        exchangeEdit = findviewById(R.id.exchange_edit);
        exchangeAddiv = findviewById(R.id.exchange_addiv);
        exchangeView = findviewById(R.id.exchange_view);
        exchangeAddimg = findviewById(R.id.exchange_addimg);
        exchangeDel = findviewById(R.id.exchange_del);
        exchangeSubmit = findviewById(R.id.exchange_submit);

        exchangeRule.setOnClickListener(utilsManage.onClickListener(this));
        exchangeAddiv.setOnClickListener(utilsManage.onClickListener(this));
        exchangeDel.setOnClickListener(utilsManage.onClickListener(this));
        exchangeSubmit.setOnClickListener(utilsManage.onClickListener(this));
    }


    private void initHeadView() {
        headView = View.inflate(context, R.layout.head_fr_exchange, null);
        exchangeHead = headView.findViewById(R.id.exchange_head);
        exchangeTitle = headView.findViewById(R.id.exchange_title);
        exchangeOld = headView.findViewById(R.id.exchange_old);
        exchangeNumber = headView.findViewById(R.id.exchange_number);
        exchangeImage = headView.findViewById(R.id.exchange_image);
        exchangeJindu = headView.findViewById(R.id.exchange_jindu);
        exchangeProgress = headView.findViewById(R.id.exchange_progress);

        exchangeOld.setOnClickListener(utilsManage.onClickListener(this));
    }

    private void initFootView() {
        footView = View.inflate(context, R.layout.foot_fr_exchange, null);
        exchangeFoot = footView.findViewById(R.id.exchange_foot);
        exchangeImages = footView.findViewById(R.id.exchange_images);

        exchangeImages.setOnClickListener(utilsManage.onClickListener(this));
    }

    @Override
    public void click(View v) {
        // Only the rule and dream image cases put anything into the bundle.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.exchange_addiv:
                pictureSelect.showPictureSeletFr(this);
                break;
            case R.id.exchange_del:
                exchangeView.setVisibility(View.GONE);
                exchangeDel.setVisibility(View.GONE);
                exchangeAddimg.setVisibility(View.GONE);
                exchangeAddimg.setImageResource(R.drawable.icon_image_add);
                giftImg = "";
                checkButtonVis();
                break;
            case R.id.exchange_old:
                utilsManage.startIntentAc(AcExchangeHisory.class);
                break;
            case R.id.exchange_rule:
                bundle.putString("type", "兑换规则");
                utilsManage.startIntentAc(TextViewActivity.class, bundle);
                break;
            case R.id.exchange_images:
                bundle.putString("ExchangeID", dreamID);
                utilsManage.startIntentAc(AcGiftDeticls.class, bundle);
                break;
            case R.id.exchange_submit:
                // The keyboard is closed before the request is sent.
                utilsManage.closeKeyBoardMethod(context, getActivity().getCurrentFocus());
                networkRequestExcgangeGoods();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            // The picker is capped at one image, so only the first path is used.
            List<String> pathList = pictureSelect.onActivityResult(requestCode, data);
            String path = pathList.get(0);
            // Content URIs are turned into a file path, because Picasso gets a File and the upload
            // takes a path.
            if (path.contains("content://")) {
                Uri uri = Uri.parse(path);
                path = UtilsManage.getFilePathByUri_BELOWAPI11(uri, getActivity());
            }
            Picasso.with(context).load(new File(path)).into(exchangeAddimg);
            // The upload finishes later through the ImageUrlFile callback, which sets giftImg,
            // while the preview and delete button appear at once.
            uploadFile.uploadFile(null, path, false);
            exchangeView.setVisibility(View.VISIBLE);
            exchangeAddimg.setVisibility(View.VISIBLE);
            exchangeDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded so the picker can continue after a runtime permission
        // prompt.
        pictureSelect.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*
     * 控制提交按钮
     * */
    private void checkButtonVis() {
        // Submit is shown when either the name or the uploaded image is present, and hidden only
        // when both are empty.
        if (TextUtils.isEmpty(exchangeEdit.getText().toString()) && TextUtils.isEmpty(giftImg)) {
            exchangeSubmit.setVisibility(View.GONE);
        } else exchangeSubmit.setVisibility(View.VISIBLE);
    }

}
