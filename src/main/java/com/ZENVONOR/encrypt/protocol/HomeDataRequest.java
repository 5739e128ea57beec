package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Table;

/**
 * The /home/data request: sent as a GET without parameters, so it carries no fields.
 */
@Table(name = "homeDataRequest")
public class HomeDataRequest extends com.external.activeandroid.Model
{
}
