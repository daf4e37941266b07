/*
 * Inherits all behaviour from BaseActivity unchanged and adds no members.
 */
package com.galdatix.activity;

public class TransparentActivity extends BaseActivity {
}
