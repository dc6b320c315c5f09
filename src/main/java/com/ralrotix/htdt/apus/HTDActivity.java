/*
 * Empty subclass that exposes HeroTDActivity under the apus package without changing its behavior.
 */
package com.ralrotix.htdt.apus;

import com.ralrotix.htdt.HeroTDActivity;

public class HTDActivity extends HeroTDActivity {
}
