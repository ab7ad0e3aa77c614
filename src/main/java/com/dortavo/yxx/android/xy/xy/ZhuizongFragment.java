/*
 * Shows one button that, when tapped while a network connection exists, requests two lists for the
 * logged-in user and opens FenxiActivity with both. onCreateView inflates the layout once and
 * caches it. lazyLoad then looks up the button and attaches the click listener, once the view
 * exists and the fragment is visible. The click handler runs both service calls in a
 * ProgressExecutor, whose execute result is passed to doResult, which packs the lists into an
 * Intent.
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

public class ZhuizongFragment extends BaseFragment {

    public static final int RESULT = 4;
    private View mFragmentView;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private static final String ARG_POSITION = "position";
    private Button btnRkjs;



    /**
     * Stores position in the arguments Bundle under ARG_POSITION, where the framework keeps it
     * when it recreates the fragment.
     */
    public static ZhuizongFragment newInstance(int position) {
        ZhuizongFragment f = new ZhuizongFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in mFragmentView, so repeated calls reuse it and this lazy
        // load attempt happens at most once from here.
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
        if (parent != null) {
            parent.removeView(mFragmentView);
        }
        return mFragmentView;
    }



    @Override
    protected void lazyLoad()
    {
        // All three conditions gate loading: the view is inflated, the inherited isVisible is set,
        // and nothing has loaded yet. mHasLoadedOnce makes it one-shot, so the listener is
        // attached only once.
        if (!isPrepared || !isVisible || mHasLoadedOnce)
        {

            return;

        }
        // initView must come before initListener, since btnRkjs stays null until initView finds
        // it.
        initView();
        initListener();
        mHasLoadedOnce = true;
    }

    private void initListener() {

        btnRkjs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a network, only a toast is shown and no request starts.
                if (!AndroidUtils.isNetworkConnect(getActivity())) {

                    DialogUtils.showShortToast(getActivity(), "您的网络不给力，请检查后再试！");
                } else {
                    new ProgressExecutor<List<Object>>(getActivity()) {

                        @Override
                        public List<Object>  execute() throws Exception {

                            // Both lists go into objList in a fixed order, the Vrkkm list at index
                            // 0 and the Vrkkmbj list at index 1, which the casts in doResult
                            // depend on.
                            String userid = LoginUser.getClientUser().getUserid();
                            List<Vrkkm> vrkkmList = ClientFactory.createService(RkjscxService.class).getRkkmList(userid, null, -1);
                            FenxiActivity.setTestSize(5);
                            List<Vrkkmbj> vrkkmbjList = ClientFactory.createService(RkjscxService.class).getRkkmbjList(userid, null);
                            List<Object> objList = new ArrayList<Object>();
                            objList.add(vrkkmList);
                            objList.add(vrkkmbjList);
                            return objList;
                        }

                        @Override
                        public void doResult(List<Object> objList) {

                            List<Vrkkm> vrkkmList = (List<Vrkkm>) objList.get(0);
                            List<Vrkkmbj> vrkkmbjList = (List<Vrkkmbj>) objList.get(1);
                            if (objList != null && !objList.isEmpty()) {

                                Intent it = new Intent();
                                it.setClass(ZhuizongFragment.this.getActivity(), FenxiActivity.class);
                                // The Serializable cast selects the putExtra overload that takes a
                                // list; the lists travel under the keys "vrkkmList" and
                                // "vrkkmbjList".
                                it.putExtra("vrkkmList", (Serializable) vrkkmList);
                                it.putExtra("vrkkmbjList", (Serializable)vrkkmbjList);
                                ZhuizongFragment.this.startActivity(it);
                            }else{

                                DialogUtils.showShortToast(ZhuizongFragment.this.getActivity(), "还没有分析数据！");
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
