#!/bin/sh
# Installs, only if missing, the Debian packages the Maven build calls:
#   aapt                  -> /usr/bin/aapt (generates R.java and the resource apk)
#   android-framework-res -> /usr/share/android-framework-res/framework-res.apk (aapt -I)
#   unzip                 -> unpacks the .aar files
set -e
need=""
command -v aapt >/dev/null 2>&1 || need="$need aapt"
[ -f /usr/share/android-framework-res/framework-res.apk ] || need="$need android-framework-res"
command -v unzip >/dev/null 2>&1 || need="$need unzip"
[ -z "$need" ] && exit 0
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO=sudo
$SUDO apt-get update
DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y --no-install-recommends $need
