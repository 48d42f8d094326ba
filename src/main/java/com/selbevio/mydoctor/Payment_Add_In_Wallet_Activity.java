package com.selbevio.mydoctor;

/**
 * The payment page of a booking or service payment, shown in the web view screen.
 */
public class Payment_Add_In_Wallet_Activity extends Webview_Activity {
}
