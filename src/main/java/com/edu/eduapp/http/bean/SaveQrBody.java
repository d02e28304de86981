package com.edu.eduapp.http.bean;

/**
 * Body of checkQrcodeInfo and saveQrcodeInfo.
 */
public class SaveQrBody {
}
