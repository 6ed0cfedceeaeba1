/*
 * Declares no methods, so implementing it adds no behavior.
 */
package com.almefen.translate.business.main.folder;

public interface IUploadListener {
}
