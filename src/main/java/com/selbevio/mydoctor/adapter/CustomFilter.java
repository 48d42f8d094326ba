package com.selbevio.mydoctor.adapter;

/**
 * Type of NotificationAdapter's filter field, which nothing sets.
 */
public class CustomFilter {
}
