package com.evrofen.main.activity;

// PLACEHOLDER: written for real by its area's work.
public class AddInfoActivity extends BaseActivity {
}
