/*
 * Base fragment that only carries a router id string through a getter and setter for subclasses.
 */
package net.britevel.app.fragment;

import android.support.v4.app.Fragment;

/**
 * 品牌版本===Fragment 基类
 */
public class BaseFragment extends Fragment{

    //路由器Id
    protected String routerId;

    public String getRouterId() {
        return routerId;
    }

    public void setRouterId(String routerId) {
        this.routerId = routerId;
    }
}
