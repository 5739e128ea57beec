package com.ZENVONOR.encrypt.protocol;

import com.external.activeandroid.annotation.Table;

/**
 * The /user/signupFields request: sent as a GET without parameters, so it carries no fields.
 */
@Table(name = "signupFieldsRequest")
public class SignupFieldsRequest extends com.external.activeandroid.Model
{
}
