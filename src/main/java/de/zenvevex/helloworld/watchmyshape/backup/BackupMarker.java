package de.zenvevex.helloworld.watchmyshape.backup;

/**
 * Has no members.
 */
class BackupMarker {
}
