package com.ZENVONOR.encrypt.helper;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * Mfr:Meizu Message Receiver
 */
public class MfrMzMessageReceiver extends MeizuPushReceiver {
}
