/*
 * Empty subclass that exposes HeroTDActivity under the dsky package without changing its behavior.
 */
package com.ralrotix.htdt.dsky;

import com.ralrotix.htdt.HeroTDActivity;

public class HTDActivity extends HeroTDActivity {
}
