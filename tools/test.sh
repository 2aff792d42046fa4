#!/usr/bin/env bash
# Builds the app and runs its tests from a clean checkout: installs Debian's aapt and the
# Android framework resources when missing, then runs Maven from the project's root.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -q && $sudo apt-get install -y -q aapt android-framework-res
fi
mvn -B test "$@"
