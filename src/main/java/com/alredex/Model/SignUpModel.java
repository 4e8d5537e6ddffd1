package com.alredex.Model;

/** The same reply as a password sign-in: status, msg and the signed-in user. */
public class SignUpModel extends SignInModel {
}
