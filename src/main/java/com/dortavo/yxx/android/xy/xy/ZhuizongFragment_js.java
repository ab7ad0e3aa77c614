/*
 * Shows one button that, when tapped with a network connection, requests two lists for the
 * logged-in user and opens JsZhuizongActivity with them. onCreateView inflates and caches the
 * layout and tries lazyLoad. onVisible also tries it each time the fragment becomes visible, until
 * loading has happened. lazyLoad binds the button and attaches the click listener once. The
 * listener runs both service calls in a ProgressExecutor, whose execute result reaches doResult,
 * which builds the Intent.
 */
package com.dortavo.yxx.android.xy.xy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dortavo.jsxx.imc.android.BaseFragment;
import com.dortavo.yxx.android.R;
import com.dortavo.yxx.android.main.LoginUser;
import com.dortavo.yxx.android.xy.fx.FenxiActivity;
import com.dortavo.znfx.rkjs.client.service.RkjscxService;
import com.dortavo.znfx.xscx.shared.model.Vrkkm;
import com.dortavo.znfx.xscx.shared.model.Vrkkmbj;

import eb.android.AndroidUtils;
import eb.android.DialogUtils;
import eb.android.ProgressExecutor;
import eb.client.ClientFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ZhuizongFragment_js extends BaseFragment {

    public static final int RESULT = 4;
    private View mFragmentView;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private static final String ARG_POSITION = "position";
    private Button btnRkjs;



    /**
     * Puts position into the arguments Bundle under ARG_POSITION, so it stays with the fragment
     * when the framework recreates it.
     */
    public static ZhuizongFragment_js newInstance(int position) {
        ZhuizongFragment_js f = new ZhuizongFragment_js();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    protected void onVisible() {
        // Gives lazyLoad another try when the fragment becomes visible, covering the case where
        // the attempt in onCreateView returned early because isVisible was not set; lazyLoad still
        // applies its own guard.
        if (!mHasLoadedOnce) {
            lazyLoad();
        }
        super.onVisible();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching the view in mFragmentView means inflation and the lazy load attempt below happen
        // once; later calls return the same view.
        if (mFragmentView == null) {
            //加载Fragment布局
            mFragmentView = inflater.inflate(R.layout.bzr_zhuizong_main, container, false);
            //标记内容为Ui View已经创建
            isPrepared = true;
            //如果实现了懒加载，你可以在这里调用你的懒加载方法了。
            lazyLoad();
        }
        //复用的View可能还挂在旧的父容器上，先将其移除
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        // A View can have only one parent, so a cached view still attached to its old container
        // must be detached before it is returned.
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }



    @Override
    protected void lazyLoad()
    {
        // Loading requires the view to be inflated, the inherited isVisible flag to be true and no
        // earlier load. Since both onVisible and onCreateView call in, mHasLoadedOnce keeps the
        // listener from being attached twice.
        if (!isPrepared || !isVisible || mHasLoadedOnce)
        {

            return;

        }
        // btnRkjs is null until initView runs, so the order of these two calls matters.
        initView();
        initListener();
        mHasLoadedOnce = true;
    }

    private void initListener() {

        btnRkjs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!AndroidUtils.isNetworkConnect(getActivity())) {

                    DialogUtils.showShortToast(getActivity(), "您的网络不给力，请检查后再试！");
                } else {
                    new ProgressExecutor<List<Object>>(getActivity()) {

                        @Override
                        public List<Object>  execute() throws Exception {

                            // execute returns the Vrkkm list at index 0 and the Vrkkmbj list at
                            // index 1; doResult casts by those positions.
                            String userid = LoginUser.getClientUser().getUserid();
                            List<Vrkkm> vrkkmList = ClientFactory.createService(RkjscxService.class).getRkkmList(userid, null, -1);
                            FenxiActivity.setTestSize(5);
                            List<Vrkkmbj> vrkkmbjList = ClientFactory.createService(RkjscxService.class).getRkkmbjList(userid, null);
                            List<Object> objList = new ArrayList<Object>();
                            objList .add( vrkkmList);
                            objList.add( vrkkmbjList);
                            return objList ;
                        }

                        @Override
                        public void doResult( List<Object> objList ) {

                            List<Vrkkm>vrkkmList = (List<Vrkkm>) objList .get(0);
                            List<Vrkkmbj> vrkkmbjList = (List<Vrkkmbj>) objList .get(1);
                            if (objList!= null && !objList.isEmpty()) {
                                Intent it = new Intent();
                                it.setClass(ZhuizongFragment_js.this.getActivity(), JsZhuizongActivity.class);
                                // Casting to Serializable picks the putExtra overload for a list;
                                // the keys "vrkkmList" and "vrkkmbjList" are how the lists reach
                                // JsZhuizongActivity.
                                it.putExtra("vrkkmList", (Serializable) vrkkmList);
                                it.putExtra("vrkkmbjList", (Serializable)vrkkmbjList);
                                ZhuizongFragment_js.this.startActivity(it);
                            } else {

                                DialogUtils.showShortToast(ZhuizongFragment_js.this.getActivity(), "还没有追踪数据！");
                            }


                        }
                    }.start();
                }


            }
        });

    }

    private void initView() {

        btnRkjs = (Button) mFragmentView.findViewById(R.id.btn_bzr_fx_rkjs);
    }

}
