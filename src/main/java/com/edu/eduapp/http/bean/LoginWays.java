/*
 * Builds the list of login choices offered in a picker, each with a type code and a localized name
 * that the picker displays. Password and phone login are always offered. Face login is added only
 * when the ConfigUtil flags isSupportFace and isOpenFace are both true and
 * InterfaceCode.getFaceStatus returns true. isSupportFace runs the same three checks, so the two
 * methods must be changed together.
 */
package com.edu.eduapp.http.bean;

import android.content.Context;

import com.contrarywind.interfaces.IPickerViewData;
import com.edu.eduapp.R;
import com.edu.eduapp.utils.share_data.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

import net.belterio.facefingerprint.httpnetwork.InterfaceCode;

public class LoginWays implements IPickerViewData {
    public final static int PASSWORD = 1;
    public final static int TEL = 2;
    public final static int FACE = 3;
    public final static int CAS = 4;
    public final static int AUTO = 5;

    /**
     * These reuse the values 1 and 2 of PASSWORD and TEL, so a stored int alone does not say which
     * set it came from.
     */
    public final static int SCHOOL = 1;
    public final static int OTHER = 2;

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static List<LoginWays> getLoginList(Context context) {
        // The list order is password, then phone, then face when allowed.
        List<LoginWays> list = new ArrayList<>();
        LoginWays loginWays;
        loginWays = new LoginWays();
        loginWays.setType(LoginWays.PASSWORD);
        loginWays.setName(context.getString(R.string.edu_passwrod_login));
        list.add(loginWays);

        loginWays = new LoginWays();
        loginWays.setType(LoginWays.TEL);
        loginWays.setName(context.getString(R.string.edu_tel_login));
        list.add(loginWays);

        boolean isSupport = ConfigUtil.getBoolean(context, "isSupportFace");
        boolean isFaceSet = InterfaceCode.getFaceStatus(context);
        boolean isOpen = ConfigUtil.getBoolean(context, "isOpenFace");
        if (isSupport && isFaceSet && isOpen) {
            loginWays = new LoginWays();
            loginWays.setType(LoginWays.FACE);
            loginWays.setName(context.getString(R.string.edu_face_login));
            list.add(loginWays);
        }
        return list;
    }

    public static boolean isSupportFace(Context context) {
        boolean isSupport = ConfigUtil.getBoolean(context, "isSupportFace");
        boolean isFaceSet = InterfaceCode.getFaceStatus(context);
        boolean isOpen = ConfigUtil.getBoolean(context, "isOpenFace");
        return isSupport && isFaceSet && isOpen;
    }
}
