package com.selbevio.mydoctor;

/**
 * The success screen shown after a booking confirmed in the app.
 */
public class BookingSuccessful extends MakePaymentSuccessful {
}
