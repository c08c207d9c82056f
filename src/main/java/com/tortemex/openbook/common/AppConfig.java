package com.tortemex.openbook.common;

/**
 * The name IfengOpenApp and SessionHttpLoader use for {@link com.tortemex.openbook.config.AppConfig}.
 */
public final class AppConfig extends com.tortemex.openbook.config.AppConfig {
}
