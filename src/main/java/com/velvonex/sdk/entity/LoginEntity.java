package com.velvonex.sdk.entity;

import com.velvonex.sdk.database.entity.UserEntity;

/**
 * The account a login or a registration answers with. Gson reads the account fields of
 * UserEntity from the same JSON object.
 */
public class LoginEntity extends UserEntity {
}
