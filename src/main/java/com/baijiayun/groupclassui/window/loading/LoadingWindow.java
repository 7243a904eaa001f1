/*
 * Reads the room-entry parameters, from a saved Bundle if one is given and otherwise from the
 * launching Intent, and asks LiveSDK to enter the room. Entry progress goes to a
 * LoadingStatusListener that wraps this window and the caller's listener. The resulting LiveRoom
 * is both returned and kept in a field. The constructor also writes a process-wide LiveSDK flag,
 * so creating this window changes how later room entries check for a unique teacher.
 */
package com.baijiayun.groupclassui.window.loading;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.widget.ProgressBarWithNumber;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.imodels.IUserModel;

public class LoadingWindow extends BaseWindow {

    ImageView ivCustomIcon;
    ImageView ivBg;
    ProgressBarWithNumber progressBar;
    Context context;
    LiveRoom liveRoom;
    ObjectAnimator animator;

    /**
     * Looks up the background, logo and progress views in the base class's inflated view. It then
     * stores checkTeacherUnique in the static LiveSDK field, which affects every later entry and
     * not just this window.
     */
    public LoadingWindow(Context context,boolean checkTeacherUnique) {
        super(context);
        this.context = context;
        ivBg = view.findViewById(R.id.window_loading_bg_iv);
        ivCustomIcon = view.findViewById(R.id.window_loading_logo_iv);
        progressBar = view.findViewById(R.id.window_loading_progressbar);
        LiveSDK.checkTeacherUnique = checkTeacherUnique;
    }

    public LiveRoom enterRoom(Intent intent, Bundle savedInstanceState, final OnLoadingCompleteListener listener) {
        IUserModel intentUser;
        String code, name, sign;
        long roomId;

        // A non-null savedInstanceState takes precedence over the Intent. In both sources a
        // missing roomId becomes -1.
        if (savedInstanceState == null) {
            code = intent.getStringExtra("code");
            name = intent.getStringExtra("name");
            intent.getStringExtra("avatar");
            roomId = intent.getLongExtra("roomId", -1);
            sign = intent.getStringExtra("sign");

            intentUser = (IUserModel) intent.getSerializableExtra("user");
        } else {
            code = savedInstanceState.getString("code");
            name = savedInstanceState.getString("name");
            savedInstanceState.getString("avatar");
            roomId = savedInstanceState.getLong("roomId", -1);
            sign = savedInstanceState.getString("sign");
            intentUser = (IUserModel) savedInstanceState.getSerializable("user");
        }

        LoadingStatusListener roomListener = new LoadingStatusListener(this, listener);

        // With a serialized user, entry uses the room id, the user's group, number, name, type and
        // avatar, and the sign. Without one, it falls back to entering by join code and name.
        if (null != intentUser) {
            liveRoom = LiveSDK.enterRoom(getView().getContext()
                    , roomId
                    , intentUser.getGroup()
                    , intentUser.getNumber()
                    , intentUser.getName()
									, intentUser.getType()
                    , intentUser.getAvatar()
                    , sign
                    , roomListener);
        } else {
						liveRoom = LiveSDK.enterRoom(getView().getContext(), code, name, roomListener);
        }

        return liveRoom;
    }


    @Override
    protected View onCreateView(Context context) {
        // Inflated with a null parent; the base class attaches the returned view.
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_loading, null);
    }
}
