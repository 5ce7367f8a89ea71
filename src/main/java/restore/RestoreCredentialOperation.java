/*
 * Specializes RequestHandler for RestoreRequest input, CreateRestoreCredentialRequest and
 * RestoreFailure errors, adding no members of its own.
 */
package restore;

import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialRequest;

import request.RestoreRequest;

import failure.RestoreFailure;

import androidx.activity.result.b_2;

import handler.RequestHandler;

public final class RestoreCredentialOperation
  extends RequestHandler<RestoreRequest, CreateRestoreCredentialRequest, Object, b_2, RestoreFailure>
{}
